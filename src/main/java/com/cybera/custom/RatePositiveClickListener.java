/*
 * Rate button of the rating dialog: opens the store listing for the owning Preferences'
 * packageName in a viewing activity, then stores "rateIt" as -20 in the default shared
 * preferences. The owner is reached through the chain of enclosing runnables.
 */
package com.cybera.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

class RatePositiveClickListener implements DialogInterface.OnClickListener {
    final RateDialogRunnable2 parent;
    RatePositiveClickListener(RateDialogRunnable2 parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + parent.parent.owner.packageName));
        parent.parent.owner.startActivity(intent);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(parent.parent.owner.getApplicationContext()).edit();
        editor.putInt("rateIt", -20);
        editor.commit();
    }
}
