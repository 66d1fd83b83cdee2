/*
 * Robolectric tests of DesktopActivity that cover start-up, the text dialog, the menu, the share
 * and rate prompts and touch on the cube. Each test starts from Fixtures.reset and drives the
 * activity through menu items, dialog buttons and touch events. It then checks the stored
 * preferences and the intents handed to the system. The count under rateIt picks the prompt: 0
 * brings the share prompt and becomes 1, 1 brings the rate prompt, and rating stores -100.
 */
package com.cybera.custom;

import static com.cybera.custom.Fixtures.STORE;
import static com.cybera.custom.Fixtures.nextStarted;
import static com.cybera.custom.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {
    @Before
    public void setUp() {
        Fixtures.reset();
    }

    /** A later start (the first one is behind us) with the given prompt count. */
    private DesktopActivity start(int rateIt) {
        // A stored minutoEntry marks a start as not the first, since the first start writes it;
        // rateIt sets the prompt count the activity reads.
        prefs().edit().putInt("minutoEntry", -1).putInt("rateIt", rateIt).commit();
        return Robolectric.buildActivity(DesktopActivity.class).setup().get();
    }

    @Test
    public void startShowsTheCubeViewAndLoadsTheDevicesFonts() throws InterruptedException {
        // Emptying the lists undoes the fonts that Fixtures.reset supplies, so this test sees the
        // fonts found on the device.
        AppState.fontNames.clear();
        AppState.fontPaths.clear();
        DesktopActivity activity = start(2);
        ViewGroup desktop = activity.findViewById(R.id.desktopv);
        assertTrue(desktop.getChildAt(0) instanceof FontWallpaperView);
        Fixtures.awaitFonts();
        assertTrue(AppState.fontNames.contains("DejaVu Sans"));
        assertEquals(AppState.fontNames.size(), AppState.fontPaths.size());
    }

    @Test
    public void firstStartPutsTheFavoritesTextOnTheCubeAndAsksForText() {
        // No minutoEntry is stored here, so this is a first start.
        DesktopActivity activity = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        String favorites = activity.getString(R.string.favorites);
        assertEquals(favorites, prefs().getString("userText", null));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(favorites, activity.textInput.getText().toString());
        assertTrue(prefs().contains("minutoEntry"));
    }

    @Test
    public void textDialogStoresTheTextAndRestartsWithoutPrompts() {
        prefs().edit().putString("userText", "Hello").commit();
        DesktopActivity activity = start(2);
        shadowOf(activity).clickMenuItem(R.id.desktopOpen);
        assertEquals("Hello", activity.textInput.getText().toString());
        activity.textInput.setText("Hi there");
        // The positive button stores the text, finishes the activity and starts it again with a
        // marker extra.
        Fixtures.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hi there", prefs().getString("userText", null));
        assertTrue(activity.isFinishing());

        Intent restart = nextStarted();
        assertEquals(DesktopActivity.class.getName(), restart.getComponent().getClassName());
        // The extra's value is its own name.
        assertEquals("NO_INTERTITIALS_AL_REINICIAR_TEXTO", restart.getStringExtra("NO_INTERTITIALS_AL_REINICIAR_TEXTO"));
        // A start that carries that extra leaves rateIt as it was; the test checks this by
        // building the restarted activity and comparing the count.
        int count = prefs().getInt("rateIt", 0);
        Robolectric.buildActivity(DesktopActivity.class, restart).setup();
        assertEquals(count, prefs().getInt("rateIt", 0));
    }

    @Test
    public void textDialogSavesOnDoneCountsACancelAndCutsLongText() {
        DesktopActivity activity = start(2);
        shadowOf(activity).clickMenuItem(R.id.desktopOpen);
        activity.textInput.setText("Done text");
        // The done key of the soft keyboard saves the text just like the positive button.
        activity.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Done text", prefs().getString("userText", null));
        assertTrue(activity.isFinishing());

        activity = start(2);
        shadowOf(activity).clickMenuItem(R.id.desktopOpen);
        // Builds a string of maxNameLength + 10 x characters: the char array is all '\0', and
        // replace turns each one into x. The field keeps only the first maxNameLength.
        activity.textInput.setText(new String(new char[AppState.maxNameLength + 10]).replace('\0', 'x'));
        assertEquals(AppState.maxNameLength, activity.textInput.length());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The cancel is handled on the main looper, so running it here comes before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // One more than the stored 2: this start came within two minutes of the last, so it counted nothing.
        assertEquals(3, prefs().getInt("rateIt", 0));
    }

    @Test
    public void menuOpensSettingsStorePrivacyAndOurApps() {
        DesktopActivity activity = start(2);
        shadowOf(activity).clickMenuItem(R.id.desktopPreferences);
        assertEquals(Preferences.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.desktopRate);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // The rate entry stores -100 as the prompt count.
        assertEquals(-100, prefs().getInt("rateIt", 0));

        shadowOf(activity).clickMenuItem(R.id.desktopPrivacy);
        assertEquals("http://www.devstudio.example/apps/privacypolicy.html", nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(R.id.desktopourapps);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Dev+Studio", nextStarted().getDataString());
    }

    @Test
    public void wallpaperMenuNamesTheServiceAndFallsBackToTheHelpScreen() {
        DesktopActivity activity = start(2);
        shadowOf(activity).clickMenuItem(R.id.desktopWallpapers);
        Intent intent = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(Wallpaper.class.getName(), service.getClassName());

        // With no wallpaper picker on the device, neither system screen can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.desktopWallpapers);
        assertEquals(DesktopWallpaperConfig.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Builds a package manager entry naming an app that answers ACTION_SEND, labelled with its
     * package name.
     */
    private static ResolveInfo sender(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Send";
        info.nonLocalizedLabel = packageName;
        return info;
    }

    @Test
    public void shareOffersEmailAndOnlyTheKnownMessagingApps() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registers an email app, a known messaging app and an unknown notes app as senders of
        // plain text.
        for (String app : new String[] {"com.android.email", "com.whatsapp", "com.example.notes"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, sender(app));
        }
        DesktopActivity activity = start(2);
        shadowOf(activity).clickMenuItem(R.id.desktopShare);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's main intent is mail aimed at the email package, and its text ends with the
        // store link.
        assertEquals("message/rfc822", email.getType());
        assertEquals("com.android.email", email.getPackage());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Only the messaging app is added beside it; the notes app is left out.
        assertEquals(1, extra.length);
        assertEquals("com.whatsapp", ((Intent) extra[0]).getComponent().getPackageName());
    }

    @Test
    public void firstLaterStartPromptsToShare() throws InterruptedException {
        start(0);
        // The prompt comes after a delay from another thread, so awaitDialog keeps running the
        // main looper until it shows.
        AlertDialog dialog = Fixtures.awaitDialog();
        // Showing the share prompt moved the count from 0 to 1, ready for the rate prompt on the
        // next start.
        assertEquals(1, prefs().getInt("rateIt", 0));
        Fixtures.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void nextStartPromptsToRate() throws InterruptedException {
        start(1);
        Fixtures.press(Fixtures.awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE, nextStarted().getDataString());
        // Accepting the rate prompt stores -100, the same as the rate menu entry.
        assertEquals(-100, prefs().getInt("rateIt", 0));
    }

    @Test
    public void otherStartsOnlyCountAndNothingComesWithinTwoMinutes() {
        // The controller is kept so that the same activity can be paused and resumed.
        org.robolectric.android.controller.ActivityController<DesktopActivity> controller =
                Robolectric.buildActivity(DesktopActivity.class);
        prefs().edit().putInt("minutoEntry", -1).putInt("rateIt", 2).commit();
        controller.setup();
        // Started from the reset state with a stored count of 2, this start counts, so 2 becomes
        // 3.
        assertEquals(3, prefs().getInt("rateIt", 0));
        // Resuming within two minutes neither counts again nor shows a prompt.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, prefs().getInt("rateIt", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dragTurnsTheCubeWhenInteractiveAndDoubleTapCyclesFonts() {
        DesktopActivity activity = start(2);
        Fixtures.RecordingGl gl = new Fixtures.RecordingGl();
        // The renderer draws into a recording GL, so its frames run without a real context.
        SceneRenderer frame = new SceneRenderer(activity);
        // A frame is drawn before the first drag, while the interactive setting is still at its
        // default.
        frame.onDrawFrame(gl.gl);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_DOWN, 100, 100, 0);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_MOVE, 130, 160, 10);
        // From the reset state, a drag of 30 px right and 60 px down leaves rotationX at 30 and
        // rotationY at 60.
        assertEquals(30f, SceneRenderer.rotationX, 0f);
        assertEquals(60f, SceneRenderer.rotationY, 0f);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_UP, 130, 160, 20);

        prefs().edit().putBoolean("interactive", false).commit();
        frame.onDrawFrame(gl.gl);
        // Taken after a frame is drawn with interactive off, so only the drag that follows could
        // change it.
        Float turned = SceneRenderer.rotationX;
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_DOWN, 0, 0, 1000);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_MOVE, 200, 200, 1010);
        assertEquals(turned, SceneRenderer.rotationX);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_UP, 200, 200, 1020);

        // A double tap: down, up, down again within the double-tap time.
        prefs().edit().putString("changeFont", "1").commit();
        // From font 1 of three, a double tap moves to font 2 and stores that font's name and path.
        doubleTap(activity, 5000);
        assertEquals("2", prefs().getString("changeFont", null));
        assertEquals(Fixtures.NAMES[2], prefs().getString("lastNameFont", null));
        assertEquals(Fixtures.PATHS[2], prefs().getString("lastPathFont", null));
        // This gesture starts four seconds after the first, so it is not part of it; from the last
        // font, the index wraps to 0.
        doubleTap(activity, 9000);
        assertEquals("0", prefs().getString("changeFont", null));
    }

    /**
     * Two 50 ms taps whose downs are 150 ms apart, close enough to count as a double tap.
     */
    private static void doubleTap(DesktopActivity activity, long time) {
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_DOWN, 50, 50, time);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_UP, 50, 50, time + 50);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_DOWN, 50, 50, time + 150);
        Fixtures.touch(activity.wallpaperView, MotionEvent.ACTION_UP, 50, 50, time + 200);
    }
}
