/*
 * Drives SceneRenderer through the calls the GL thread makes. It uses a recording GL and a GLUtils
 * shadow that keeps every uploaded texture bitmap. The text texture is checked by pixel colour
 * through meanRow, and each frame by its recorded GL call strings. setUp resets the shared
 * fixtures and the static upload list and sets the line colours before it builds a fresh scene, so
 * every test starts from the same preferences.
 */
package com.cybera.custom;

import static com.cybera.custom.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLUtils;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SceneRendererTest.UploadedTextures.class)
public class SceneRendererTest {

    /** Keeps a copy of each texture the scene uploads, which Robolectric's GL would drop. */
    @Implements(GLUtils.class)
    public static class UploadedTextures {
        /**
         * Static, so it outlives each test; setUp clears it before a new scene is built.
         */
        static final List<Bitmap> uploads = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Copied as ARGB_8888 so that getPixel returns values that compare exactly with
            // Color.RED and the other colours.
            uploads.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    private final Fixtures.RecordingGl gl = new Fixtures.RecordingGl();
    private SceneRenderer scene;

    @Before
    public void setUp() {
        Fixtures.reset();
        UploadedTextures.uploads.clear();
        // Pure red, green and blue for the first, second and third line let meanRow tell the lines
        // apart by their exact pixel value.
        prefs().edit().putString("colorpicker1", "#ffff0000").putString("colorpicker2", "#ff00ff00")
                .putString("colorpicker3", "#ff0000ff").commit();
        scene = new SceneRenderer(RuntimeEnvironment.getApplication());
    }

    /** Runs the GL thread's first calls and returns the texture of the last upload. */
    private Bitmap drawnTexture(String text) {
        prefs().edit().putString("userText", text).commit();
        // Each call repeats the surface setup, and the caller takes the newest upload as this
        // text's texture.
        scene.onSurfaceCreated(gl.gl, null);
        scene.onSurfaceChanged(gl.gl, 480, 800);
        scene.onDrawFrame(gl.gl);
        return UploadedTextures.uploads.get(UploadedTextures.uploads.size() - 1);
    }

    /** The mean row of the texture's pixels in exactly this colour, or -1 where there are none. */
    private static float meanRow(Bitmap texture, int color) {
        long sum = 0;
        int count = 0;
        for (int y = 0; y < texture.getHeight(); y++) {
            for (int x = 0; x < texture.getWidth(); x++) {
                if (texture.getPixel(x, y) == color) {
                    sum += y;
                    count++;
                }
            }
        }
        // For example, red pixels only in rows 2 and 4 give a sum of 6 over a count of 2, a mean
        // of 3; -1 can never be a real mean, so it marks a colour that is absent.
        return count == 0 ? -1 : (float) sum / count;
    }

    @Test
    public void textureHoldsTheTextInOneTwoOrThreeColouredLines() {
        Bitmap one = drawnTexture("Cube");
        assertEquals(512, one.getWidth());
        assertEquals(Color.rgb(0x1A, 0x23, 0x50), one.getPixel(2, 2));
        // Above zero means red was found below the top row, and one word gives no green second
        // line.
        assertTrue(meanRow(one, Color.RED) > 0);
        assertEquals(-1, meanRow(one, Color.GREEN), 0);

        Bitmap two = drawnTexture("Hello wonderful");
        // Two words make two lines, and the red first line lies above the green one because
        // smaller rows are higher in the bitmap.
        assertTrue(meanRow(two, Color.RED) < meanRow(two, Color.GREEN));
        assertEquals(-1, meanRow(two, Color.BLUE), 0);

        Bitmap three = drawnTexture("My own text on a cube");
        float first = meanRow(three, Color.RED);
        float second = meanRow(three, Color.GREEN);
        float third = meanRow(three, Color.BLUE);
        assertTrue(first > 0 && first < second && second < third);
    }

    @Test
    public void framesDrawSixFacesAndRedrawTheTextureOnlyWhenTheFontChanges() {
        drawnTexture("Cube");
        // A second frame with no preference change must not upload again, yet it must draw all six
        // faces, with face n starting at vertex 4n, e.g. face 3 as glDrawArrays[5, 12, 4].
        int uploads = UploadedTextures.uploads.size();
        gl.calls.clear();
        scene.onDrawFrame(gl.gl);
        assertEquals(uploads, UploadedTextures.uploads.size());
        for (int face = 0; face < 6; face++) {
            assertTrue(gl.calls.contains("glDrawArrays[5, " + face * 4 + ", 4]"));
        }

        // A changed font preference causes exactly one new upload on the next frame and stores the
        // matching Fixtures.PATHS entry as lastPathFont.
        prefs().edit().putString("changeFont", "2").commit();
        scene.onDrawFrame(gl.gl);
        assertEquals(uploads + 1, UploadedTextures.uploads.size());
        assertEquals(Fixtures.PATHS[2], prefs().getString("lastPathFont", null));
    }

    @Test
    public void transparencySwitchesBlending() {
        drawnTexture("Cube");
        gl.calls.clear();
        scene.onDrawFrame(gl.gl);
        // With the preferences as set up, a frame enables 3042; once transparent is false, it
        // disables 3042 and enables 2929.
        assertTrue(gl.calls.contains("glEnable[3042]"));
        prefs().edit().putBoolean("transparent", false).commit();
        gl.calls.clear();
        scene.onDrawFrame(gl.gl);
        assertTrue(gl.calls.contains("glDisable[3042]"));
        assertTrue(gl.calls.contains("glEnable[2929]"));
    }

    @Test
    public void aLargerCubeStillShowsTheTextureOncePerFace() {
        IntBuffer[] coords = new IntBuffer[1];
        // The proxy keeps only the fourth argument of glTexCoordPointer and ignores every other
        // call.
        GL10 recorder = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glTexCoordPointer")) coords[0] = (IntBuffer) args[3];
                    return null;
                });
        new TextQuadRenderer(2).draw(recorder);
        for (int i = 0; i < coords[0].limit(); i++) {
            // With size 2, every texture coordinate must still be 0 or 65536.
            assertTrue(coords[0].get(i) == 0 || coords[0].get(i) == 65536);
        }
    }
}
