/*
 * OK-button handler for the text dialog: it hides the soft keyboard for textInput, commits the
 * field's text under userText in default shared preferences, clears the activity's paused flag,
 * and restarts DesktopActivity.instance.
 */
package com.cybera.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

class UserTextConfirmListener implements DialogInterface.OnClickListener {
    final DesktopActivity activity;

    UserTextConfirmListener(DesktopActivity parent) {
        this.activity = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.activity.textInput.getWindowToken(), 0);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
        edit.putString("userText", this.activity.textInput.getText().toString());
        // commit writes synchronously, so the text is stored before restart runs.
        edit.commit();
        activity.paused = false;
        DesktopActivity.restart(DesktopActivity.instance);
    }
}
