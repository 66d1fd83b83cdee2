/*
 * When its dialog is cancelled, adds one to the activity's rateCount and commits that value under
 * rateIt in default shared preferences, the same counter the rate and share prompts increase.
 */
package com.cybera.custom;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class RateCancelListener implements DialogInterface.OnCancelListener {
    final DesktopActivity activity;

    RateCancelListener(DesktopActivity parent) {
        this.activity = parent;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.rateCount += 1;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
        editor.putInt("rateIt", this.activity.rateCount);
        editor.commit();
    }
}
