/*
 * Places a 1x1 widget with Robolectric's widget shadow, taps its image, and checks that the
 * settings screen is started with the double-click extra in a new task. It then opens that screen
 * with the same intent to see it clear the exit-ad flag. The HomeScreen shadow makes provider-wide
 * updates reach the created widget, so the tap meets the provider's click handling.
 */
package com.cybera.custom;

import static com.cybera.custom.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

    /** Applies a provider's update to each of its widgets, as the home screen does. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-based update for every widget of the provider, so the views land
            // on the widget the test created.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void tapOnTheWidgetOpensTheSettings() {
        Fixtures.reset();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widget = shadowOf(manager).createWidget(Widget1x1Provider.class, R.layout.widget_1x1);
        shadowOf(manager).getViewFor(widget).findViewById(R.id.imageWidget).performClick();
        // Runs the work that the click posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = Fixtures.nextStarted();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
        assertEquals(AppState.DOUBLE_CLICK_ACCESS, settings.getStringExtra(AppState.DOUBLE_CLICK_ACCESS));
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Marks the exit ad as shown and the first settings visit as done; opening Preferences
        // with the widget's intent must then reset the exit flag to false.
        prefs().edit().putBoolean("adMobilecoreExitShown", true).putBoolean("firstAccessForSettings", false).commit();
        Robolectric.buildActivity(Preferences.class, settings).setup();
        assertFalse(prefs().getBoolean("adMobilecoreExitShown", true));
    }
}
