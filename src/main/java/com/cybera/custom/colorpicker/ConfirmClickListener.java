/*
 * Forwards any view click to the owning ActionListener's onSecondaryAction; the clicked view is
 * not used.
 */
package com.cybera.custom.colorpicker;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ColorPickerHelper.ActionListener owner;
    ConfirmClickListener(ColorPickerHelper.ActionListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        owner.onSecondaryAction();
    }
}
