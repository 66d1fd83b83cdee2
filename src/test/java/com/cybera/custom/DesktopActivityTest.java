package com.cybera.custom;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {

    @Test
    public void startShowsTheCubeView() {
        DesktopActivity activity = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ViewGroup desktop = activity.findViewById(R.id.desktopv);
        assertTrue(desktop.getChildAt(0) instanceof FontWallpaperView);
    }
}
