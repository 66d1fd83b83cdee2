/*
 * onDraw paints the palette with two stacked gradients, while colorAt works out the colour from
 * the touch position by formula instead of reading pixels, so the two must keep the same layout.
 * Every touch and setInitialColor set currentColor, getCurrentColor reads it, and the listener
 * receives it only when the finger lifts.
 */
package com.cybera.custom.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A palette of opaque colours: the hue runs from left to right, and each column goes from white at
 * the top through the pure hue in the middle to black at the bottom. A touch picks the colour under
 * the finger and reports it when the finger lifts.
 */
public class ColorPickerView extends View {

    /**
     * With no positions given, the seven stops are evenly spaced, and red at both ends matches hue
     * 0 and 360 in colorAt.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};
    // Transparent white and transparent black meet in the middle, so each half fades one shade.
    private static final int[] SHADES = {Color.WHITE, 0x00FFFFFF, 0x00000000, Color.BLACK};
    private static final float[] SHADE_POSITIONS = {0f, 0.5f, 0.5f, 1f};

    private final Paint paint = new Paint();
    private int currentColor;
    private ColorPickerDialog.ColorSelectionListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorChangeListener(ColorPickerDialog.ColorSelectionListener listener) {
        this.listener = listener;
    }

    public void setInitialColor(int color) {
        currentColor = color;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * The colour drawn at a point, e.g. the middle of the left edge is pure red and the bottom is
     * black. Points outside the view count as its nearest edge.
     */
    int colorAt(float x, float y) {
        // Clamping turns an x of -20 on a 200-wide view into column 0, and an x of 260 into column
        // 1.
        float column = Math.max(0f, Math.min(1f, x / getWidth()));
        float row = Math.max(0f, Math.min(1f, y / getHeight()));
        // Worked through: row 0.25 gives saturation 0.5 and value 1, a pale hue; row 0.5 gives 1
        // and 1, the pure hue; row 0.75 gives 1 and 0.5, a dark hue.
        float saturation = row < 0.5f ? row * 2 : 1f;
        float value = row < 0.5f ? 1f : (1f - row) * 2;
        return Color.HSVToColor(new float[] {column * 360f, saturation, value});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both gradients are rebuilt on every draw so they follow the view's current size, and the
        // second is drawn over the first.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), SHADES, SHADE_POSITIONS, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentColor = colorAt(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(currentColor);
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
