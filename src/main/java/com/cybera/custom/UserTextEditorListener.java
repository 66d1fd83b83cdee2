/*
 * Handles the text field's editor actions: an Enter key event or the Done action hides the
 * keyboard, commits the field's text under userText and restarts DesktopActivity.instance; any
 * other action does nothing.
 */
package com.cybera.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class UserTextEditorListener implements TextView.OnEditorActionListener {
    final DesktopActivity activity;

    UserTextEditorListener(DesktopActivity parent) {
        this.activity = parent;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // event can be null for IME actions, and the null check lets those fall through to the
        // actionId test; unlike the dialog's OK handler, this path leaves the paused flag
        // unchanged.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.activity.textInput.getWindowToken(), 0);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();

            editor.putString("userText", this.activity.textInput.getText().toString());
            editor.commit();

            DesktopActivity.restart(DesktopActivity.instance);
        }
        return false; // pass on to other listeners
    }
}
