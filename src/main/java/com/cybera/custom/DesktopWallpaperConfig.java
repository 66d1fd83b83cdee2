/*
 * Opens a screen whose content comes only from the desktopconfig layout.
 */
package com.cybera.custom;

import android.app.Activity;
import android.os.Bundle;

public class DesktopWallpaperConfig extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desktopconfig);
	}
}
