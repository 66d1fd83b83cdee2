/*
 * Positive-button handler for the rating dialog: it opens the app's Play Store details page for
 * activity.packageName with an ACTION_VIEW intent, then commits -100 under rateIt.
 */
package com.cybera.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

class RateNowListener implements DialogInterface.OnClickListener {
    final RateDialogRunnable parent;

    RateNowListener(RateDialogRunnable theParent) {
        this.parent = theParent;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent viewMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.parent.delayTask.activity.packageName));
        this.parent.delayTask.activity.startActivity(viewMarket);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.parent.delayTask.activity.getApplicationContext()).edit();
        // Overwrites the stored counter instead of adding to it, and leaves the activity's
        // in-memory rateCount unchanged.
        editor.putInt("rateIt", -100);
        editor.commit();
    }
}
