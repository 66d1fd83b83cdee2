/*
 * Dialog button handler that hides the soft keyboard for the nameEditor field, then saves that
 * field's current text under "userText" in the default shared preferences.
 */
package com.cybera.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

class SaveTextClickListener implements DialogInterface.OnClickListener {
    final Preferences preferences;
    SaveTextClickListener(Preferences preferences) {
        this.preferences = preferences;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((InputMethodManager) preferences.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(preferences.nameEditor.getWindowToken(), 0);
        // commit writes before returning, so anything reading "userText" right after the click
        // sees the new text.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(preferences.getApplicationContext()).edit();
        editor.putString("userText", preferences.nameEditor.getText().toString());
        editor.commit();
    }
}
