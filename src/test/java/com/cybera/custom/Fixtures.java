/*
 * Holds helpers the tests share. reset puts the app's static state back to one known start, and
 * prefs and nextStarted read what the app stored and started. touch, press, awaitDialog and
 * awaitFonts drive the UI and wait for it, and RecordingGl with recorder replaces GL10. Tests call
 * reset first, from their @Before method.
 */
package com.cybera.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared set-up for the tests: process state, stored settings, a recording GL10, touches and waits. */
final class Fixtures {
    /**
     * NAMES and PATHS are parallel: index i of one names the font file at index i of the other.
     */
    static final String[] NAMES = {"DejaVu Sans", "DejaVu Serif", "DejaVu Sans Mono"};
    static final String STORE = "https://play.google.com/store/apps/details?id=com.cybera.custom";
    static final String[] PATHS = {"/system/fonts/DejaVuSans.ttf", "/system/fonts/DejaVuSerif.ttf",
            "/system/fonts/DejaVuSansMono.ttf"};

    /** The state of a new process, with three fonts already found so that no loader thread starts. */
    static void reset() {
        // Static fields keep their values between tests in one class loader, so each one is set
        // again here.
        AppState.lastAction = -1;
        AppState.lastMinute = -1;
        AppState.fontNames = new ArrayList<>(Arrays.asList(NAMES));
        AppState.fontPaths = new ArrayList<>(Arrays.asList(PATHS));
        Wallpaper.parallaxDisabled = true;
        SceneRenderer.rotationX = null;
        SceneRenderer.rotationY = null;
        SceneRenderer.autoSpin = true;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The next activity the app started, as the system saw it. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until a dialog shows, for prompts posted from a delay thread. */
    static AlertDialog awaitDialog() throws InterruptedException {
        // Runs at most 100 rounds of 100 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            // Runs whatever the delay thread posted, so a dialog it asks for gets shown.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    /** Presses a dialog button as a user does; the dialog answers on the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the loader thread has named every file of the stubs/ fonts folder. */
    static void awaitFonts() throws InterruptedException {
        // The number of files there is the number of names to expect. The wait ends after about
        // ten seconds even if names are still missing, which leaves the caller's asserts to fail.
        int files = new File("/system/fonts").list().length;
        for (int i = 0; i < 100 && AppState.fontNames.size() < files; i++) Thread.sleep(100);
    }

    static void touch(View view, int action, float x, float y, long time) {
        // All events share a down time of 0, while time sets the event time, which double taps
        // depend on.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once the view has handled it.
        event.recycle();
    }

    /** A GL10 that records each call as its name and arguments, e.g. "glDrawArrays[5, 0, 4]". */
    static final class RecordingGl {
        final List<String> calls = new ArrayList<>();
        final GL10 gl = recorder(GL10.class, calls);
    }

    /** An implementation of the interface that records each call in calls and answers 0, false or null. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // For a method with no arguments, args is null, so glLoadIdentity is recorded as
            // glLoadIdentitynull.
            calls.add(method.getName() + Arrays.deepToString(args));
            Class<?> answer = method.getReturnType();
            // Primitive int and boolean returns need a value because a null would fail to unbox,
            // while object returns get null.
            return answer == int.class ? (Object) 0 : answer == boolean.class ? (Object) false : null;
        }));
    }
}
