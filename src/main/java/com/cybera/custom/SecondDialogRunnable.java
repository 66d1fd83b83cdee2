/*
 * Posted by SecondDelayRunnable to the UI thread, it shows the share prompt;
 * SecondDialogConfirmListener calls shareApp on the positive button and
 * SecondDialogDismissListener does nothing on the negative one.
 */
package com.cybera.custom;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SecondDialogRunnable implements Runnable {
    final SecondDelayRunnable parent;

    SecondDialogRunnable(SecondDelayRunnable theParent) {
        this.parent = theParent;
    }

    public void run() {
        // Shares the rateIt counter with the rating prompt, so showing this dialog also adds one
        // to rateCount and commits it.
        this.parent.activity.rateCount += 1;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.parent.activity.getApplicationContext()).edit();
        editor.putInt("rateIt", this.parent.activity.rateCount);
        editor.commit();
        // As with the rate prompt, the dialog is attached to the static instance, not to
        // parent.activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(DesktopActivity.instance);
        alert.setTitle(DesktopActivity.instance.getString(R.string.share_it_title));
        alert.setMessage(DesktopActivity.instance.getString(R.string.share_it_dialog));
        alert.setPositiveButton(DesktopActivity.instance.getString(R.string.share_it_button_share), new SecondDialogConfirmListener(this));
        alert.setNegativeButton(DesktopActivity.instance.getString(R.string.default_button_dismiss), new SecondDialogDismissListener(this));
        alert.show();
    }
}
