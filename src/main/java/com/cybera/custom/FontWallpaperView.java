/*
 * GL view that sends each touch event first to a GestureDetector and then, unless
 * Wallpaper.parallaxDisabled is set, to drag handling that writes rotation and autoSpin into the
 * SceneRenderer it owns. A double tap advances the font index kept in default shared preferences,
 * going back to 0 past the end of AppState.fontPaths, and saves that font's name and path under
 * lastNameFont and lastPathFont. touchStart is the only state kept between events; it links each
 * MOVE to the preceding DOWN.
 */
package com.cybera.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GL surface hosting SceneRenderer; a drag sets its rotation and a double tap moves to the next
 * font.
 */
class FontWallpaperView extends GLSurfaceView {
    /**
     * Holds the ACTION_DOWN position under anteriorX and anteriorY so that later MOVE events can
     * measure from the start of the touch.
     */
    private Bundle touchStart;
    private final SceneRenderer renderer;
    Context context;

    GestureDetector gestureDetector;

    FontWallpaperView(Context ctx) {
        super(ctx);
        this.touchStart = new Bundle();
        this.context = ctx;
        this.gestureDetector = new GestureDetector(ctx, new FontCycleListener());

        // The renderer is built once and handed to setRenderer, which GLSurfaceView allows only
        // once per view.
        this.renderer = new SceneRenderer(ctx);
        this.setRenderer(this.renderer);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int eventType = motionEvent.getAction();
        float currentX = motionEvent.getX();
        float currentY = motionEvent.getY();

        // Runs before the parallax check, so double taps still change the font when parallax is
        // disabled.
        this.gestureDetector.onTouchEvent(motionEvent);

        if (!Wallpaper.parallaxDisabled) {
            switch (eventType) {
                case MotionEvent.ACTION_DOWN:
                    touchStart.putFloat("anteriorX", currentX);
                    touchStart.putFloat("anteriorY", currentY);
                    renderer.autoSpin = true;
                    break;
                case MotionEvent.ACTION_UP:
                    renderer.autoSpin = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float anteriorX = touchStart.getFloat("anteriorX");
                    float anteriorY = touchStart.getFloat("anteriorY");
                    // Sets the total offset from the down point rather than a per-move delta: a
                    // drag from x 100 to x 130 sets rotationX to 30.
                    renderer.rotationX = currentX - anteriorX;
                    renderer.rotationY = currentY - anteriorY;

                    // autoSpin is set false only on MOVE, so the next DOWN or UP turns spinning
                    // back on.
                    renderer.autoSpin = false;
                    break;
            }
        }
        // Returning true consumes the event, including ACTION_DOWN, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    private class FontCycleListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int fontIndex = 0;
            int lastFont;
            try {
                // If reading or parsing the stored index throws, it counts as 0 and the next font
                // becomes index 1.
                lastFont = Integer.parseInt(Preferences.getChangeFont(context));
            } catch (Exception ex) {
                ex.printStackTrace();
                lastFont = 0;
            }
            int nextFont = lastFont + 1;
            // Goes back to the start: with 3 fonts, a stored index of 2 gives nextFont 3, which is
            // out of range, so fontIndex stays 0.
            if (nextFont < AppState.fontPaths.size()) {
                fontIndex = nextFont;
            }
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sharedPrefs.edit();
            // The index is stored as a decimal string, the form the reads above parse with
            // Integer.parseInt.
            edit.putString("changeFont", "" + fontIndex);
            edit.commit();

            String fontName = "";
            String fontPath = "";
            // If either list is shorter than fontIndex requires (for example, empty), the
            // exception is printed and empty strings are saved for that name or path.
            try {
                fontName = AppState.fontNames.get(fontIndex);
                fontPath = AppState.fontPaths.get(fontIndex);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            SharedPreferences.Editor editor2 = sharedPrefs.edit();
            editor2.putString("lastNameFont", fontName);
            editor2.commit();
            SharedPreferences.Editor editor3 = sharedPrefs.edit();
            editor3.putString("lastPathFont", fontPath);
            editor3.commit();
            return true;
        }
    }
}
