/*
 * Builds and shows the rating dialog with text from string resources, using the static
 * Preferences.instance as context; each button listener gets this runnable to reach the owner.
 */
package com.cybera.custom;

import android.app.AlertDialog;

class RateDialogRunnable2 implements Runnable {
    final DelayedRateRunnable parent;
    RateDialogRunnable2(DelayedRateRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        new AlertDialog.Builder(Preferences.instance).setTitle(Preferences.instance.getString(R.string.rate_dialog_title)).setMessage(Preferences.instance.getString(R.string.rate_dialog_message)).setPositiveButton(Preferences.instance.getString(R.string.rate_dialog_rate), new RatePositiveClickListener(this)).setNegativeButton(Preferences.instance.getString(R.string.rate_dialog_refuse), new NegativeClickListener(this)).show();
    }
}
