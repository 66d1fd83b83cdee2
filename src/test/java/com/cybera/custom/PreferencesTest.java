/*
 * Robolectric tests of the Preferences screen. Each test opens the screen, taps rows by key
 * through the list as a user would, and checks the dialogs, stored values and started intents.
 * open marks the first visit as done so that no prompt gets in the way, while
 * firstVisitPromptsToRateOnce leaves it unset.
 */
package com.cybera.custom;

import static com.cybera.custom.Fixtures.STORE;
import static com.cybera.custom.Fixtures.nextStarted;
import static com.cybera.custom.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.Preference;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cybera.custom.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Before
    public void setUp() {
        Fixtures.reset();
    }

    /** A later visit to the settings, after the first one's prompt. */
    private static Preferences open() {
        // With firstAccessForSettings false, the rate prompt of the first visit is not shown.
        prefs().edit().putBoolean("firstAccessForSettings", false).commit();
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    private static int position(Preferences activity, String key) {
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Finds the row whose preference has the key; an unknown key fails with the key as the
            // message.
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) return i;
        }
        throw new AssertionError(key);
    }

    /** Taps the entry's row, as the list hands a tap on it to the screen. */
    private static void tap(Preferences activity, String key) {
        ListView list = activity.getListView();
        int i = position(activity, key);
        // Passes a newly built row view for the position, then runs the main looper so that posted
        // work, such as showing a dialog, finishes.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontListShowsEachFontInItsOwnFaceAndAPickIsStoredAndSummarised() {
        Preferences activity = open();
        tap(activity, "font");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView fonts = dialog.getListView();
        assertEquals(Fixtures.NAMES.length, fonts.getAdapter().getCount());
        for (int i = 0; i < Fixtures.NAMES.length; i++) {
            CheckedTextView row = (CheckedTextView) fonts.getAdapter().getView(i, null, fonts);
            assertEquals(Fixtures.NAMES[i], row.getText().toString());
            // Every row differs from the default typeface, so the list shows each font in its own
            // face.
            assertNotEquals(Typeface.DEFAULT, row.getTypeface());
        }

        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The pick stores the index under changeFont.
        assertEquals("1", prefs().getString("changeFont", null));
        // The path, which tells fonts of one family apart.
        assertEquals(Fixtures.PATHS[1], prefs().getString("font", null));
        CharSequence summary = activity.findPreference("font").getSummary();
        assertEquals(Fixtures.NAMES[1], summary.toString());
        // The summary carries one CustomTypefaceSpan, which shows the name in its own font.
        assertEquals(1, ((Spanned) summary).getSpans(0, summary.length(), CustomTypefaceSpan.class).length);
    }

    @Test
    public void enterYourTextSavesItAndClosesTheScreen() {
        prefs().edit().putString("userText", "Old text").commit();
        Preferences activity = open();
        tap(activity, "enteryourname");
        assertEquals("Old text", activity.nameEditor.getText().toString());
        activity.nameEditor.setText("New text");
        Fixtures.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("New text", prefs().getString("userText", null));
        assertEquals(31, AppState.lastAction);
        assertTrue(activity.isFinishing());
    }

    private static ColorPickerView openPicker(Preferences activity, String key) {
        tap(activity, key);
        // The picker's dialog is the latest one shown after the tap.
        return ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_view);
    }

    @Test
    public void colourPickerStoresATouchOrOkAndCancelStoresNothing() {
        Preferences activity = open();
        ColorPickerView palette = openPicker(activity, "colorpicker2");
        // At half the height, colorAt gives saturation 1 and value 1, so at x 0 the colour is pure
        // red.
        float middle = palette.getHeight() / 2f;
        // A height above 0 shows that the dialog's palette has been laid out.
        assertTrue(middle > 0);
        Fixtures.touch(palette, MotionEvent.ACTION_DOWN, 0, middle, 0);
        Fixtures.touch(palette, MotionEvent.ACTION_UP, 0, middle, 10);
        // Lifting the finger stores the colour as a hex string with alpha and closes the dialog.
        assertEquals("#ffff0000", prefs().getString("colorpicker2", null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Touched but not lifted: the bottom row is black, taken only by OK.
        palette = openPicker(activity, "colorpicker2");
        // At y equal to the height the row is 1, so the value is (1 - 1) * 2 = 0 and the colour is
        // black.
        Fixtures.touch(palette, MotionEvent.ACTION_DOWN, 10, palette.getHeight(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(Color.BLACK, Color.parseColor(prefs().getString("colorpicker2", null)));

        palette = openPicker(activity, "colorpicker2");
        Fixtures.touch(palette, MotionEvent.ACTION_DOWN, 0, middle, 0);
        // Cancel after touching red keeps the black that OK stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals(Color.BLACK, Color.parseColor(prefs().getString("colorpicker2", null)));
    }

    @Test
    public void resetButtonBringsTheDefaultColourBack() {
        prefs().edit().putString("colorpicker3", "#ff0000ff").commit();
        Preferences activity = open();
        ListView list = activity.getListView();
        // The row is built from the adapter, so onCreateView adds the reset button to its widget
        // frame.
        View row = list.getAdapter().getView(position(activity, "colorpicker3"), null, list);
        ViewGroup frame = row.findViewById(android.R.id.widget_frame);
        Button reset = (Button) frame.getChildAt(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(activity.getString(R.string.reset_default_label), reset.getText().toString());
        reset.performClick();
        assertFalse(prefs().contains("colorpicker3"));
    }

    @Test
    public void switchesStoreTheirBooleans() {
        Preferences activity = open();
        // With nothing stored, the screen reports transparent as on.
        assertTrue(Preferences.isTransparent(activity));
        // Each tap toggles a switch from its default true to false.
        tap(activity, "transparent");
        tap(activity, "interactive");
        assertFalse(prefs().getBoolean("transparent", true));
        assertFalse(prefs().getBoolean("interactive", true));
    }

    @Test
    public void entriesStartWallpaperShareRateOurAppsAndPrivacy() {
        Preferences activity = open();
        tap(activity, "desktopwallpaperconfig");
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextStarted().getAction());
        tap(activity, "action_share");
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        tap(activity, "action_rate");
        assertEquals(STORE, nextStarted().getDataString());
        // The rate entry stores -100, like the rate item of the menu.
        assertEquals(-100, prefs().getInt("rateIt", 0));
        tap(activity, "desktopour_apps");
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", nextStarted().getDataString());
        tap(activity, "transparency_to_users_tittle_id");
        assertEquals(AppState.WEBSITE_PRIVACY, nextStarted().getDataString());
    }

    @Test
    public void firstVisitPromptsToRateOnce() throws InterruptedException {
        // No firstAccessForSettings is stored, so this is the first visit.
        Robolectric.buildActivity(Preferences.class).setup();
        // The flag is cleared at once, before the prompt has shown.
        assertFalse(prefs().getBoolean("firstAccessForSettings", true));
        Fixtures.press(Fixtures.awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE, nextStarted().getDataString());
        // Rating from this prompt stores -20, not the -100 of the rate entry.
        assertEquals(-20, prefs().getInt("rateIt", 0));
    }
}
