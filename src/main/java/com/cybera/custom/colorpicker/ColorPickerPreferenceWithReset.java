/*
 * Acts as the listener of two helpers: ColorPickerDialog calls onColorSelected, and the button
 * that ColorPickerHelper adds to the row calls onPrimaryAction. A pick therefore writes this
 * preference's key, and a reset removes it.
 */
package com.cybera.custom.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A text colour entry: a click opens ColorPickerDialog with the stored colour, a pick is stored as
 * a hex string, and the reset button in the row removes the key so the default returns.
 */
public class ColorPickerPreferenceWithReset extends Preference
        implements ColorPickerDialog.ColorSelectionListener, ColorPickerHelper.ActionListener {

    /**
     * The colour the cube's text uses while the key is absent.
     */
    private static final String DEFAULT_COLOR = "#FFFFFF";

    public ColorPickerPreferenceWithReset(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // The stored text must be in a form Color.parseColor accepts, such as the #ffff0000
        // written for red; with no stored value, the default gives white.
        new ColorPickerDialog(getContext(), this, Color.parseColor(getPersistedString(DEFAULT_COLOR))).show();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The helper may return null, and then the row is returned without the steps below.
        Button resetButton = ColorPickerHelper.addResetButton(getContext(), view, -1, this);
        if (resetButton != null) {
            // Not focusable, so a tap on the rest of the row still reaches the list.
            resetButton.setFocusable(false);
            // The frame is hidden for preferences without a widget layout.
            ((View) resetButton.getParent()).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onColorSelected(int newColor) {
        // Writes through the Preference's own persistence, so it stores only when the preference
        // is persistent and has a key.
        persistString(ColorPickerHelper.colorToHexString(newColor));
    }

    /**
     * The reset button's action.
     */
    @Override
    public void onPrimaryAction() {
        onResetClicked();
    }

    /**
     * The action of a wired widget frame child: it opens the picker like the row.
     */
    @Override
    public void onSecondaryAction() {
        onClick();
    }

    /**
     * Removes the key instead of storing DEFAULT_COLOR, so the next onClick reads the default
     * again through getPersistedString.
     */
    void onResetClicked() {
        ColorPickerHelper.removePreference(getKey(), getSharedPreferences());
    }
}
