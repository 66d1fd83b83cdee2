/*
 * Negative-button handler for the share dialog; its empty onClick leaves closing the dialog to the
 * default AlertDialog button handling.
 */
package com.cybera.custom;

import android.content.DialogInterface;

class SecondDialogDismissListener implements DialogInterface.OnClickListener {
    final SecondDialogRunnable parent;

    SecondDialogDismissListener(SecondDialogRunnable theParent) {
        this.parent = theParent;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
