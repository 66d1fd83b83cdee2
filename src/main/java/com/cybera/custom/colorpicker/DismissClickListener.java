/*
 * Forwards any view click to the owning ActionListener's onPrimaryAction; the clicked view is not
 * used.
 */
package com.cybera.custom.colorpicker;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ColorPickerHelper.ActionListener owner;
    DismissClickListener(ColorPickerHelper.ActionListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        owner.onPrimaryAction();
    }
}
