/*
 * Negative-button handler for the rating dialog; its empty onClick leaves closing the dialog to
 * the default AlertDialog button handling.
 */
package com.cybera.custom;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnClickListener {
    final RateDialogRunnable parent;

    RateDismissListener(RateDialogRunnable theParent) {
        this.parent = theParent;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
