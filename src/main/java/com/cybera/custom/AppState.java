/*
 * Holds process-wide constants and mutable static state that the rest of the app reads and writes
 * directly, with no synchronization. It covers shared-preference key names, intent action strings,
 * runtime flags, and the parallel font path and name lists that the settings screen seeds and
 * indexes.
 */
package com.cybera.custom;

import java.util.ArrayList;

public class AppState {
	
	//Preference keys
	public static final String MINUTO_ENTRY = "minutoEntry";
	public static final String RATE_IT = "rateIt";
	public static final String AUTO_AD = "autoAd";
	public static final String LAST_PATH_FONT = "lastPathFont";
	public static final String LAST_NAME_FONT = "lastNameFont";
	public static final String CHANGE_FONT = "changeFont";
	public static final String USER_TEXT = "userText";
	public static final String FIRST_ACCESS_FOR_SETTINGS = "firstAccessForSettings";
	/**
	 * This key has the same value as USER_TEXT, so both address one stored entry: Preferences
	 * writes the name through this key and reads it back through USER_TEXT.
	 */
	public static final String KEY_PREF_USER_TEXT = "userText";
	
	//Flags
	public static Boolean loaded = true;
	public static Boolean failed = false;
	public static boolean fontsLoaded = false;
	public static boolean debugMode = false;
	public static boolean proVersion = false;
	/**
	 * A value of -1 means no action is recorded. The settings screen resets it to -1 on back and
	 * sets it to 31 after saving a name.
	 */
	public static int lastAction = -1;
	/**
	 * Minute-of-hour of the last counted settings visit, or -1 before any. onResume compares it
	 * with the current minute to apply a two-minute window.
	 */
	public static int lastMinute = -1;
	/**
	 * The name dialog uses this as the cap for its input length filter.
	 */
	public static int maxNameLength = 50;
	public static boolean wallpaperRunning = false;
	public static boolean autoRotate = true;
	public static boolean legacyMode = false;
	
	//Constant strings
	public static final String WEBSITE_PRIVACY = "http://www.developer.example/privacypolicy.html";

	public static final String DOUBLE_CLICK_ACCESS = "DOUBLE_CLICK_ACCESS";
	public static final String ACTION_WIDGET_CHANGE_IMAGE = "widget_change_image";
	public static final String ACTION_WIDGET_SETTINGS = "widget_settings";
	
	//Lists of fonts
	public static ArrayList<String> fontPaths = new ArrayList<String>();
	public static ArrayList<String> fontNames = new ArrayList<String>();
	
	public static final String[] defaultFontNames = new String[]{"Rosemary", "Cool jazz",
		"Comic Sans MS","Dancing Script Bold", 
		"Roboto Bold", 
		"Dancing Script",
	    "Roboto Medium", "Coming Soon", "Lindsey Samsung"};
}
