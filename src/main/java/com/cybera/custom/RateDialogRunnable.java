/*
 * Posted by RateDelayRunnable to the UI thread, it adds one to rateCount, commits it under rateIt,
 * and shows an alert whose positive button is handled by RateNowListener and whose negative button
 * is handled by RateDismissListener.
 */
package com.cybera.custom;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class RateDialogRunnable implements Runnable {
    final RateDelayRunnable delayTask;

    RateDialogRunnable(RateDelayRunnable theDelayTask) {
        this.delayTask = theDelayTask;
    }

    public void run() {
        // The count goes up as soon as the dialog is shown, before the user presses any button.
        this.delayTask.activity.rateCount += 1;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.delayTask.activity.getApplicationContext()).edit();
        editor.putInt("rateIt", this.delayTask.activity.rateCount);
        editor.commit();
        // The builder and its strings use the static DesktopActivity.instance, not
        // delayTask.activity, so the dialog appears on whatever activity that field holds when
        // this runs.
        AlertDialog.Builder alert = new AlertDialog.Builder(DesktopActivity.instance);
        alert.setTitle(DesktopActivity.instance.getString(R.string.rate_it_title));
        alert.setMessage(DesktopActivity.instance.getString(R.string.rate_it_dialog));
        alert.setPositiveButton(DesktopActivity.instance.getString(R.string.rate_it_button_rate), new RateNowListener(this));
        alert.setNegativeButton(DesktopActivity.instance.getString(R.string.default_button_dismiss), new RateDismissListener(this));
        alert.show();
    }
}
