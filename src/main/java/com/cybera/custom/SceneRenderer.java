/*
 * Draws the user's text as a textured quad on a GL surface, re-reading settings from Preferences
 * every frame. onSurfaceCreated sets lighting, arrays and texturing, loads the text texture and
 * clears the static rotation so the next frame seeds it; onSurfaceChanged resets viewport and
 * projection and reloads the texture. Each onDrawFrame picks blend or depth mode, reloads the
 * texture when the font setting changes, derives a target step from the speed setting, then seeds
 * the rotation, follows externally set rotation, or keeps auto-spinning from values kept in the
 * state Bundle. rotationX, rotationY and autoSpin are static, so they are shared with any code
 * that sets them.
 */
package com.cybera.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.preference.PreferenceManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class SceneRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final TextQuadRenderer drawer;
    /**
     * Last font setting seen by onDrawFrame; a change from it triggers applyFont.
     */
    public String fontSetting = "-1";
    /**
     * Per-frame rotation shared statically; when both are null the next frame seeds them from the
     * speed setting.
     */
    public static Float rotationX;
    public static Float rotationY;
    private float offsetX;
    /**
     * Selects the auto-spin branch; when false and interaction is on, the externally set rotation
     * drives the quad instead.
     */
    public static boolean autoSpin = true;
    public static boolean stopped = false;
    private long startTime;
    private long lastTime;
    private long frameCount;
    /**
     * Carries the spin between frames: anguloX and anguloY hold the accumulated angles, X and Y
     * the per-frame steps.
     */
    public Bundle state = new Bundle();
    /**
     * A setting that is not a number counts as index 0; index 0, or one at or beyond the number of
     * collected fonts, writes "changeFont" back as "0". Example: "7" with five fonts gives 7 ≥ 5,
     * so it resets. The texture is rebuilt from the stored user text in every case.
     */
    public static void applyFont(GL10 gl, Context context, String fontSetting) {
        int fontIndex = 0;
        try {
            fontIndex = Integer.parseInt(fontSetting);
        } catch (Exception exception) {
        }
        if (fontIndex >= AppState.fontPaths.size() || fontIndex == 0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("changeFont", "0");
            editor.commit();
        }
        TextQuadRenderer.loadTextTexture(gl, context, Preferences.getUserText(context));
    }
    SceneRenderer(Context context) {
        this.context = context;
        this.drawer = new TextQuadRenderer(1);
    }
    /**
     * Turns signed steps into non-negative axis components for glRotatef.
     */
    public float abs(float value) {
        return value < 0.0F ? -value : value;
    }
    public void onDrawFrame(GL10 gl) {
        // Transparent mode drops the depth test and blends additively (source alpha plus
        // destination), so overlaps brighten; opaque mode restores depth testing.
        boolean transparent = Preferences.isTransparent(this.context);
        if (transparent) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        } else {
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDisable(GL10.GL_BLEND);
        }
        if (Preferences.getChangeFont(this.context) != this.fontSetting) {
            this.fontSetting = Preferences.getChangeFont(this.context);
            applyFont(gl, this.context, this.fontSetting);
        }
        // Example: speed bar 0 gives x = 10, 2^(10/10) = 2, and 2/80 = 0.025 degrees per frame;
        // each 10 steps on the bar doubles it, so 10 gives 0.05.
        float x = Preferences.getSpeedBar(this.context) + 10.0F;
        float angle = (float) Math.pow(2.0D, x / 10.0F);
        angle /= 80.0F;
        Wallpaper.parallaxDisabled = !Preferences.isInteractive(this.context);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Pushes the quad 3 units back so it lies inside the 1 to 100 depth range set in
        // onSurfaceChanged.
        gl.glTranslatef(this.offsetX, 0.0F, -3.0F);
        float ax;
        float ay;
        // Seeding frame applies no rotation; the stored X step starts at a fifteenth of the target
        // and Y at 0, so auto-spin eases up from there.
        if (rotationX == null && rotationY == null) {
            rotationX = angle;
            rotationY = angle;
            this.state.putFloat("anguloX", rotationX * 0.3F);
            this.state.putFloat("anguloY", rotationY * 0.01F);
            this.state.putFloat("X", rotationX / 15.0F);
            this.state.putFloat("Y", 0.0F);
        } else if (!autoSpin && Preferences.isInteractive(this.context)) {
            ax = rotationX * 0.3F;
            ay = rotationY * 0.3F;
            // A zero component would hand glRotatef a zero axis vector, so it is nudged to 0.01
            // first.
            if (rotationX == 0.0F) {
                rotationX += 0.01F;
            }
            if (rotationY == 0.0F) {
                rotationY += 0.01F;
            }
            gl.glRotatef(ax, 0.0F, abs(rotationY), 0.0F);
            gl.glRotatef(ay, abs(rotationX), 0.0F, 0.0F);
            // Storing a fifteenth of the values as steps makes a return to auto-spin resume from a
            // slower step.
            this.state.putFloat("X", rotationX / 15.0F);
            this.state.putFloat("Y", rotationY / 15.0F);
            this.state.putFloat("anguloX", ax);
            this.state.putFloat("anguloY", ay);
        } else if (autoSpin || !Preferences.isInteractive(this.context)) {
            // Keep spinning from the saved state, easing the step towards the configured speed
            ax = this.state.getFloat("anguloX");
            ay = this.state.getFloat("anguloY");
            rotationX = this.state.getFloat("X");
            rotationY = this.state.getFloat("Y");
            // Both steps shrink 5% if either exceeds the target, otherwise grow 5% if either is
            // below it. Example with target 0.025 and X = 0.0015: X becomes 0.001575, keeps
            // growing until past 0.025, then shrinks, hovering near the target.
            if (abs(rotationX) > angle || abs(rotationY) > angle) {
                rotationX *= 0.95F;
                rotationY *= 0.95F;
            } else if (abs(rotationX) < angle || abs(rotationY) < angle) {
                rotationX *= 1.05F;
                rotationY *= 1.05F;
            }
            // The step magnitudes double as the rotation axis components below.
            ax += rotationX;
            ay += rotationY;
            gl.glRotatef(ax, 0.0F, abs(rotationX), 0.0F);
            gl.glRotatef(ay, abs(rotationY), 0.0F, 0.0F);
            try {
                this.state.putFloat("X", rotationX);
                this.state.putFloat("Y", rotationY);
                this.state.putFloat("anguloX", ax);
                this.state.putFloat("anguloY", ay);
            } catch (Exception exception) {
            }
        }
        // Drawn under the modelview transform built above.
        this.drawer.draw(gl);
    }
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        // The 45 degree perspective keeps the aspect ratio of the new size.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45.0F, (float) width / (float) height, 1.0F, 100.0F);
        // Reloads the text texture for the changed surface.
        applyFont(gl, this.context, Preferences.getChangeFont(this.context));
    }
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.startTime = System.currentTimeMillis();
        this.lastTime = this.startTime;
        this.frameCount = 0L;
        // One positional light (w = 1) at (1,1,1) with dim grey ambient and white diffuse; the
        // material reflects both fully.
        gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
        float[] ambient = {0.3F, 0.3F, 0.3F, 1.0F};
        float[] diffuse = {1.0F, 1.0F, 1.0F, 1.0F};
        float[] position = {1.0F, 1.0F, 1.0F, 1.0F};
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambient, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuse, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, position, 0);
        float[] materialAmbient = {1.0F, 1.0F, 1.0F, 1.0F};
        float[] materialDiffuse = {1.0F, 1.0F, 1.0F, 1.0F};
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, materialAmbient, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, materialDiffuse, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        // LEQUAL lets fragments at equal depth pass, not only nearer ones.
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Same transparent setup as onDrawFrame, applied before the first frame.
        if (Preferences.isTransparent(this.context)) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        }
        // Texture coordinate arrays and 2D texturing are enabled before applyFont builds the
        // texture.
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        applyFont(gl, this.context, Preferences.getChangeFont(this.context));
        // Clearing the shared rotation makes the next onDrawFrame take the seeding branch.
        rotationX = null;
        rotationY = null;
    }
}
