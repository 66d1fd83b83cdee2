/*
 * Relays a color chosen in the picker view straight to the dialog's own listener, then closes the
 * dialog.
 */
package com.cybera.custom.colorpicker;

class DialogColorListener implements ColorPickerDialog.ColorSelectionListener {
    
    final ColorPickerDialog dialog;
    
    DialogColorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onColorSelected(int color) {
        if (dialog.listener != null)
            dialog.listener.onColorSelected(color);
        // Dismisses even when no listener is set.
        dialog.dismiss();
    }
}
