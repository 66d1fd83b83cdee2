/*
 * Refuse button of the rating dialog: calls isDayPassed(0) on the Preferences reached through the
 * enclosing runnables.
 */
package com.cybera.custom;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final RateDialogRunnable2 parent;
    NegativeClickListener(RateDialogRunnable2 parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.owner.isDayPassed(0);
    }
}
