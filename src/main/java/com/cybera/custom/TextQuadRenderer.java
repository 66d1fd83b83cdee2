/*
 * Builds a textured cube and its texture. The constructor fills fixed-point vertex and
 * texture-coordinate buffers for six faces, loadTextTexture draws the saved user text over a logo
 * bitmap and uploads it to the GL texture currently bound, and draw renders each face as a
 * four-vertex triangle strip. Layout splits the text into one, two or three lines, sizes the font
 * so the longest piece fits about 472 px, and colours each line from shared preferences. The
 * typeface comes from the stored font index in the AppState lists and is looked up again for every
 * measure and draw.
 */
package com.cybera.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.StringTokenizer;

import javax.microedition.khronos.opengles.GL10;

class TextQuadRenderer {

    /**
     * 65536 is 1.0 in the 16.16 GL_FIXED format that draw uses, so each unit of scaleCount adds
     * one GL unit of edge length.
     */
    public static Integer baseSize = 65536;
    /**
     * Static, so it holds the scaleCount of the most recently constructed instance.
     */
    public static Integer scale;
    public static int textMarginSmall = 10;
    public static int textMarginLarge = 20;
    private final IntBuffer vertexBuffer;
    private final IntBuffer texCoordBuffer;
    public static boolean textureLoaded = false;

    public TextQuadRenderer(int scaleCount) {
        // Edge length in fixed point: scaleCount 2 gives 131072, so S is 65536 and the vertices
        // sit at plus or minus 1.0; a scaleCount of 32768 or more overflows int.
        int size = baseSize * scaleCount;
        scale = scaleCount;

        int S = size / 2;
        int nS = -S;
        // Texture coordinates span 0 to 1.0 whatever the cube's size, so the text covers each face
        // once.
        int X = baseSize;
        int zero = 0;
        // Four vertices per face in triangle-strip order, 24 in all; draw relies on the faces
        // starting at 0, 4, 8, 12, 16 and 20 in this order.
        int vertexArray[] = {
        // FRONT
                nS, nS, S,
                S, nS, S,
                nS, S, S,
                S, S, S,
        // BACK
                nS, nS, nS,
                nS, S, nS,
                S, nS, nS,
                S, S, nS,
        // LEFT
                nS, nS, S,
                nS, S, S,
                nS, nS, nS,
                nS, S, nS,
        // RIGHT
                S, nS, nS,
                S, S, nS,
                S, nS, S,
                S, S, S,
        // TOP
                nS, S, S,
                S, S, S,
                nS, S, nS,
                S, S, nS,
        // BOTTOM
                nS, nS, S,
                nS, nS, nS,
                S, nS, S,
                S, nS, nS
        };

        // One (s, t) pair per vertex, in the same order as vertexArray, so a change to a face's
        // vertices needs the matching change here; on the front face, t 1.0 (the bitmap's last
        // row) is on the bottom edge.
        int textureArray[] = {
                // FRONT
                zero, X,
                X, X,
                zero, zero,
                X, zero,
                // BACK
                X, X,
                X, zero,
                zero, X,
                zero, zero,
                // LEFT
                X, X,
                X, zero,
                zero, X,
                zero, zero,
                // RIGHT
                X, X,
                X, zero,
                zero, X,
                zero, zero,
                // TOP
                X, zero,
                zero, zero,
                X, X,
                zero, X,
                // BOTTOM
                zero, zero,
                zero, X,
                X, zero,
                X, X
        };

        // GL reads from a direct buffer in native byte order; at 4 bytes per int, the 72 vertex
        // ints take 288 bytes and the 48 texture ints take 192.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asIntBuffer();
        vertexBuffer.put(vertexArray);
        // put leaves the position at the end, so it is reset to make glVertexPointer read from the
        // first element; the same applies to the texture buffer below.
        vertexBuffer.position(0);

        ByteBuffer tByteBuffer = ByteBuffer.allocateDirect(textureArray.length * 4);
        tByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = tByteBuffer.asIntBuffer();
        texCoordBuffer.put(textureArray);
        texCoordBuffer.position(0);
    }


    // Computes a font size at which the given text fits into
    // a 472-px wide line, shrinking the size step by step
    private static int measureTextSize(String text, Context context) {
        int len = text.length();
        // Empty text returns size 1, which also avoids dividing by zero when computing the
        // starting size.
        if (len <= 0)
            return 1;
        Paint.Align alignText = Paint.Align.CENTER;
        Typeface textStyle = null;
        try {
            // A failing lookup leaves null, which Paint treats as the default typeface.
            textStyle = loadTypeface(context);
        } catch (Exception e) {
            textStyle = null;
        }

        int smallTextWidth = 472;
        int largeTextWidth = 472;
        int texTextSize;

        // The starting guess is an integer division done before conversion to float: 10 characters
        // give 47 and 3 characters give 157.
        float ts = smallTextWidth / len;
        Paint mPaint = new Paint();
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(ts);
        mPaint.setTypeface(textStyle);
        mPaint.setTextAlign(alignText);
        float[] widths = new float[len];
        mPaint.getTextWidths(text, widths);
        float currentWidth = 0.0f;
        for (int n = 0; n < len; n++) {
            currentWidth += widths[n];
        }
        float desiredWidth = largeTextWidth;
        // Scales the guess by how far its measured width is from 472; for example, 47 px measuring
        // 400 wide gives a scale of 1.18 and a first try of 55.
        float percentScale = desiredWidth / currentWidth;
        float deltaSize = 0.0f;
        int step = 1;
        // Loops while the text is wider than 472 and step is below 100; the last size measured is
        // returned even if the cap ended the loop while the text was still too wide.
        do {
            texTextSize = (int) ((percentScale * ts) - deltaSize);
            mPaint.setTextSize(texTextSize);
            mPaint.getTextWidths(text, widths);
            currentWidth = 0.0f;
            for (int n2 = 0; n2 < len; n2++) {
                currentWidth += widths[n2];
            }
            float deltaAD = ((desiredWidth - currentWidth) / len) / 2.0f;
            // While the text is too wide, deltaAD is negative, so it is replaced by step;
            // successive passes then subtract 1, 3, 6, 10 px and so on from the scaled guess.
            if (deltaAD < 1.0f) {
                deltaAD = step;
                step++;
            }
            deltaSize += deltaAD;
        } while (desiredWidth < currentWidth && step < 100);

        return texTextSize;
    }

    /**
     * Resolves the stored font index to a Typeface and, on every call, commits the chosen path and
     * name to lastPathFont and lastNameFont as well.
     */
    private static Typeface loadTypeface(Context context) {
        int selectedFont = 0;
        String fontPath = "";
        try {
            String lastFont = Preferences.getChangeFont(context);
            // A missing or non-numeric index falls back to 0.
            selectedFont = Integer.parseInt(lastFont);
        } catch (Exception e) {
            selectedFont = 0;
        }
        String fontName = "";
        try {
            // If either lookup throws, fontPath becomes empty; fontName stays empty only when its
            // own lookup failed.
            fontName = AppState.fontNames.get(selectedFont);
            fontPath = AppState.fontPaths.get(selectedFont);
        } catch (Exception e) {
            fontPath = "";
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("lastPathFont", fontPath);
        editor.commit();
        SharedPreferences.Editor editor2 = sharedPrefs.edit();
        editor2.putString("lastNameFont", fontName);
        editor2.commit();

        Typeface textStyle = null;
        if (fontPath != null) {
            // A path containing .ttf that equals the font name is loaded from assets under fonts/;
            // any other path, including an empty one, goes to createFromFile, and an exception
            // there yields null.
            if (fontPath != null && fontPath.length() > 1
                    && fontPath.indexOf(".ttf") != -1
                    && fontPath.equals(fontName)) {
                AssetManager assets = context.getAssets();
                String ttfPath = "fonts/" + fontName;
                textStyle = Typeface.createFromAsset(assets, ttfPath);
            } else {
                try {
                    textStyle = Typeface.createFromFile(fontPath);
                } catch (Exception e) {
                    textStyle = null;
                }
            }
        }
        return textStyle;
    }

    /**
     * Collapses runs of whitespace into single spaces and strips both ends, so "  a \t b " becomes
     * "a b".
     */
    private static String normalizeSpaces(String text) {
        StringTokenizer st = new StringTokenizer(text);
        StringBuilder sb = new StringBuilder();
        while (st.hasMoreTokens()) {
            sb.append(" ").append(st.nextToken());
        }
        return sb.toString().trim();
    }

    /**
     * Splits the normalised text at spaces into one, two or three lines, sizes the font from the
     * longest piece, and draws line i in the colour from colorpicker i, which defaults to white.
     */
    private static void drawWrappedText(Context context, Canvas c, String line) {
        // Holds up to 40 space positions; a further space throws ArrayIndexOutOfBoundsException,
        // which the empty catch swallows, so only the first 40 spaces can be split points.
        int pos[] = new int[40];
        line = normalizeSpaces(line);
        int lineLen = line.length();
        int n = 0;
        boolean checkNext = false;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String color1 = sharedPrefs.getString("colorpicker1", "#FFFFFF");
        String color2 = sharedPrefs.getString("colorpicker2", "#FFFFFF");
        String color3 = sharedPrefs.getString("colorpicker3", "#FFFFFF");

        for (int n2 = 0; n2 < lineLen; n2++) {
            if (" ".equals(line.substring(n2, n2 + 1))) {
                // This skips a leading or trailing space and a space right after another, and
                // normalizeSpaces has already removed all three, so every space up to the 40th is
                // recorded.
                if (n2 != 0 && n2 + 1 != lineLen && !checkNext) {
                    try {
                        pos[n] = n2;
                        n += 1;
                        checkNext = true;
                    } catch (Exception e) {
                    }
                }
            } else {
                checkNext = false;
            }
        }

        int fontSize = 0;
        int linePos_y = 0;
        int linePos_x = 0;
        // A single word, or text of 8 characters or fewer, goes on one line with its baseline at
        // size/2 + 256, about the vertical middle of the bitmap.
        if (n <= 0 || lineLen <= 8) {
            fontSize = measureTextSize(line, context);
            linePos_y = (fontSize / 2) + 256;
            drawTextLine(context, c, line, 20, linePos_y, fontSize, color1);
        } else if (n == 1) {
            // With exactly one space, n/2 is 0, so the split falls at that space.
            int shift = n / 2;
            int p_shift = pos[shift];
            String p1 = line.substring(0, p_shift);
            line = line.substring(p_shift + 1, lineLen);

            int p1len = p1.length();
            int p2len = line.length();

            // The font is sized from the longer half so that both halves fit; on a tie, the first
            // half is used.
            if (p1len >= p2len) {
                fontSize = measureTextSize(p1, context);
            } else if (!(p1len >= p2len)) {
                fontSize = measureTextSize(line, context);
            }

            // Baselines at about one third and two thirds of 512 (170 and 341), each moved down by
            // half the font size.
            linePos_y = 512 / 3;
            linePos_y += fontSize / 2;
            linePos_x = (512 - (fontSize * p1len)) / 2;
            drawTextLine(context, c, p1, linePos_x, linePos_y, fontSize, color1);

            linePos_y = 1024 / 3;
            linePos_y += fontSize / 2;
            linePos_x = (512 - (fontSize * p2len)) / 2;
            drawTextLine(context, c, line, linePos_x, linePos_y, fontSize, color2);
        } else {
            // Splits at the recorded spaces with indices n/3 and 2n/3; with 5 spaces these are 1
            // and 3, giving words 1-2, 3-4 and 5-6, and with more than 40 spaces they stay at 13
            // and 26, so the third line takes all remaining words.
            int shift = n / 3;
            int shift2 = (n * 2) / 3;
            int p_shift = pos[shift];
            int p2_shift = pos[shift2];

            String p1 = line.substring(0, p_shift);
            String p2 = line.substring(p_shift + 1, p2_shift);
            line = line.substring(p2_shift + 1, lineLen);

            int p1len = p1.length();
            int p2len = p2.length();
            int p3len = line.length();

            // pick the biggest of the three strings to see which
            // ones fits best in the 512-px wide image with smallest margins
            if (p1len >= p2len && p1len >= p3len) {
                fontSize = measureTextSize(p1, context);
            } else if (p2len >= p3len && p2len >= p1len) {
                fontSize = measureTextSize(p2, context);
            } else {
                fontSize = measureTextSize(line, context);
            }

            // Baselines at a quarter, half and three quarters of 512 (128, 256, 384), each moved
            // down by half the font size; size 40 gives 148, 276 and 404.
            linePos_y = 512 / 4;
            linePos_y += fontSize / 2;
            linePos_x = (512 - (fontSize * p1len)) / 2;
            drawTextLine(context, c, p1, linePos_x, linePos_y, fontSize, color1);

            linePos_y = 512 / 2;
            linePos_y += fontSize / 2;
            linePos_x = (512 - (fontSize * p2len)) / 2;
            drawTextLine(context, c, p2, linePos_x, linePos_y, fontSize, color2);

            linePos_y = 512 * 3 / 4;
            linePos_y += fontSize / 2;
            linePos_x = (512 - (fontSize * p3len)) / 2;
            drawTextLine(context, c, line, linePos_x, linePos_y, fontSize, color3);
        }
    }

    /**
     * Draws one line with baseline y_position at the given size and colour, loading the typeface
     * again on each call.
     */
    private static void drawTextLine(Context context, Canvas c, String line, int x_position, int y_position, int fontSize, String fontColor) {
        Paint.Align alignText = Paint.Align.CENTER;
        Typeface textStyle = loadTypeface(context);

        Paint mPaint;
        // Draw: Drawing the text
        mPaint = new Paint();
        mPaint.setSubpixelText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(fontSize);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // nothing here catches it.
        mPaint.setColor(Color.parseColor(fontColor));
        mPaint.setTypeface(textStyle);
        mPaint.setTextAlign(alignText);
        // CENTER alignment makes x 256 the middle of the text rather than its left edge.
        c.drawText(line, 256, y_position, mPaint);
    }

    /**
     * Draws the text returned by Preferences.getUserText over the logo and uploads the result as
     * level 0 of the texture bound to GL_TEXTURE_2D, with linear filtering; the caller must have
     * bound a texture and must be on the GL thread.
     */
    static void loadTextTexture(GL10 gl, Context ctx,
                                String text) {
        String userText = Preferences.getUserText(ctx);

        Resources resources = ctx.getResources();

        Bitmap base = BitmapFactory.decodeResource(resources, R.drawable.namecube_custom_logo512);

        // A decoded resource bitmap can be immutable, so a mutable ARGB_8888 copy is needed for
        // Canvas to draw on.
        base = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(base);

        drawWrappedText(ctx, canvas, userText);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, base, 0);

        gl.glTexParameterx(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);

        gl.glTexParameterx(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);

        // texImage2D has already copied the pixels into GL, so the bitmap can be freed here.
        base.recycle();
    }

    /**
     * The vertex and texture-coordinate client arrays must already be enabled and the text texture
     * bound; each face gets its own normal for lighting.
     */
    public void draw(GL10 gl) {
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffer);

        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glNormal3f(0f, 0f, 1f);
        // Each call draws four vertices as two triangles, and the start index steps by 4 per face:
        // front 0, back 4, left 8, right 12, top 16, bottom 20.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glNormal3f(0f, 0f, -1f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);

        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glNormal3f(-1f, 0f, 0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);

        gl.glNormal3f(1f, 0f, 0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);

        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glNormal3f(0f, 1f, 0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 16, 4);

        gl.glNormal3f(0f, -1f, 0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 20, 4);
    }
}
