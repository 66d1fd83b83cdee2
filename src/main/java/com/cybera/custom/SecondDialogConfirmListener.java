/*
 * Positive-button handler for the share dialog; it reaches the activity through
 * SecondDialogRunnable and its SecondDelayRunnable, then calls shareApp().
 */
package com.cybera.custom;

import android.content.DialogInterface;

class SecondDialogConfirmListener implements DialogInterface.OnClickListener {
    final SecondDialogRunnable parent;

    SecondDialogConfirmListener(SecondDialogRunnable theParent) {
        this.parent = theParent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.parent.activity.shareApp();
    }
}
