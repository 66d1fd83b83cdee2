/*
 * Builds the wallpaper service's engine as the system would for the home screen and swaps its GL
 * for one that records calls into a shared list. The tests check what reaches GL through the
 * engine's executor, how touches turn the scene, and the fallback help screen. Work the engine
 * queues runs on another thread, so tests call awaitQueue before they read the list.
 */
package com.cybera.custom;

import static com.cybera.custom.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper engine as the system drives it. EGL can't start here, so the tests hand the engine
 * a recording GL10 in place of the one SurfaceCreatedTask gets on a device; with no EGL surface,
 * RenderTask draws nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.AttachedEngine.class)
public class WallpaperTest {

    /** Answers isPreview as an engine that the system attached for the home screen does. */
    @Implements(WallpaperService.Engine.class)
    public static class AttachedEngine {
        @Implementation
        protected boolean isPreview() {
            // False makes the engine act as one attached to the home screen rather than as a
            // preview.
            return false;
        }
    }

    /**
     * Synchronized because the executor's thread appends to it while the test thread reads it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Wallpaper.WallpaperEngine engine;

    @Before
    public void setUp() {
        Fixtures.reset();
        engine = (Wallpaper.WallpaperEngine) Robolectric.setupService(Wallpaper.class).onCreateEngine();
        engine.onCreate(null);
        // Assigned after onCreate, so that scene calls made from here on go to the recorder.
        engine.gl = Fixtures.recorder(GL10.class, calls);
    }

    private void awaitQueue() throws Exception {
        // Waits on an empty task; with tasks run in submission order, everything queued before it
        // has finished.
        engine.executor.submit(() -> { }).get();
    }

    private long count(String call) {
        // Streaming iterates the list, which has to hold the list's own lock.
        synchronized (calls) {
            return calls.stream().filter(c -> c.startsWith(call)).count();
        }
    }

    @Test
    public void surfaceChangesReachTheSceneOnTheEnginesThread() throws Exception {
        engine.onSurfaceChanged(null, 1, 480, 800);
        awaitQueue();
        assertTrue(calls.contains("glViewport[0, 0, 480, 800]"));
        // Shown again, the last size is applied again.
        engine.onVisibilityChanged(true);
        awaitQueue();
        assertEquals(2, count("glViewport"));
        // Destroying the engine must also shut its executor down.
        engine.onDestroy();
        assertTrue(engine.executor.isShutdown());
    }

    @Test
    public void touchesTurnTheSceneWhenInteractive() {
        // A frame comes first so that the scene has read the preferences, including interactive.
        engine.scene.onDrawFrame(engine.gl);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // A press at (10, 10) and a move to (40, 30) give dx 30 and dy 20, which turn rotationX by
        // 30 and rotationY by 20.
        assertEquals(30f, SceneRenderer.rotationX, 0f);
        assertEquals(20f, SceneRenderer.rotationY, 0f);

        prefs().edit().putBoolean("interactive", false).commit();
        // The new frame applies interactive false, after which a drag must leave the static
        // rotation unchanged.
        engine.scene.onDrawFrame(engine.gl);
        Float turned = SceneRenderer.rotationX;
        engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 0, 0, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 90, 90, 0));
        assertEquals(turned, SceneRenderer.rotationX);
    }

    @Test
    public void fallbackScreenTellsHowToPickTheWallpaper() {
        DesktopWallpaperConfig screen = Robolectric.buildActivity(DesktopWallpaperConfig.class).setup().get();
        // The help text is in the first child of the activity's content view.
        TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.wallpaper_help), text.getText().toString());
    }
}
