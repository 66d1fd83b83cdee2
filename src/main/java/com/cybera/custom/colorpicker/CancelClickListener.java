/*
 * Closes the color picker dialog when clicked, without passing any color to the dialog's listener.
 */
package com.cybera.custom.colorpicker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    
    final ColorPickerDialog dialog;
    
    CancelClickListener(ColorPickerDialog cpd) {
        this.dialog = cpd;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
