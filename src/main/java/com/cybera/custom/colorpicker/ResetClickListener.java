/*
 * Routes a click on the reset button to the owning preference, which performs the reset in
 * onResetClicked.
 */
package com.cybera.custom.colorpicker;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    
    final ColorPickerPreferenceWithReset preference;
    
    ResetClickListener(ColorPickerPreferenceWithReset prefWithReset) {
        this.preference = prefWithReset;
    }
    
    @Override
    public void onClick(View v) {
        preference.onResetClicked();
    }
    
}
