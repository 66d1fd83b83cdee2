/*
 * Text span that applies one fixed Typeface for both drawing and measuring, and fakes bold or
 * italic when the paint's current style asks for one that the new typeface lacks.
 */
package com.cybera.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        // A paint with no typeface counts as style 0, so nothing is faked for it.
        int style = paint.getTypeface() == null ? 0 : paint.getTypeface().getStyle();
        // Keeps the style bits the paint wants but tf lacks; for example, a BOLD_ITALIC paint over
        // a plain tf leaves both bits set, so it gets fake bold and a -0.25 skew.
        int fakeStyle = style & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
