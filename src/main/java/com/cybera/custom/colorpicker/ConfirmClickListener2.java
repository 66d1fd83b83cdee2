/*
 * Forwards a click on the dialog's OK button to its dialog.
 */
package com.cybera.custom.colorpicker;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
    
    final ColorPickerDialog dialog;
    
    ConfirmClickListener2(ColorPickerDialog cpd) {
        this.dialog = cpd;
    }
    
    @Override
    public void onClick(View v) {
        // Reports the picker's current color when both the picker and the listener exist, and
        // dismisses the dialog either way.
        dialog.applySelectedColor();
    }
}
