/*
 * Main activity: it shows a FontWallpaperView inside the menumain layout, builds the options menu,
 * and on each resume decides whether to schedule a delayed share or rate prompt on a background
 * thread. That decision uses a persisted counter and the minute of the last action held in
 * AppState. onCreate must run first, because onPause and onResume use the wallpaper view it
 * creates, and it fills the shared font lists when they are empty. Settings pass through the
 * default SharedPreferences and the Preferences helpers, while AppState holds state shared with
 * other classes.
 */
package com.cybera.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class DesktopActivity extends Activity {
	/**
	 * Points at the newest created activity; onDestroy clears it only if it still points at the
	 * one being destroyed, so a newer instance is not unset.
	 */
	static DesktopActivity instance;
	public boolean isEvaluateAppAdded ;
	public LinearLayout adLayout;
	String packageName;
	/**
	 * Set in onResume when the launching intent carries the extra that restart adds; while true,
	 * the whole counter and prompt block is skipped.
	 */
	boolean skipInterstitials = false;
	FontWallpaperView wallpaperView;

	int hourOfDay;
	int dayOfYear;
	int month;
	int dayOfMonth;
	int year;

	static final int SHOW_FAVORITES_WINDOW = 100;
	/**
	 * Holds the value from Preferences.getEntryMinutes; SHOW_FAVORITES_WINDOW (100) turns every
	 * resume into a text dialog instead of the prompt logic.
	 */
	int mode = 1;
	String prefValue;
	boolean ready = false;
	/**
	 * Copy of the persisted "rateIt" counter, reloaded in onResume; each eligible resume advances
	 * it, and fixed values of it trigger the share or rate prompt.
	 */
	int rateCount = 0;
	boolean stopped = false;
	boolean loaded = false;
	boolean active = true;
	/**
	 * Written by the two show...AfterDelay methods just before they start their thread, so it
	 * holds the delay of the latest request.
	 */
	int delayMs = 3000;
	boolean wallpaperShown = false;
	boolean inBackground = false;
	int offsetX = 0;
	int offsetY = 0;
	int scaleFactor = 1;
	String[] fontFiles = null;

	RelativeLayout rootLayout;

	boolean destroyed = false;

	public static void restart(Activity activity) {
		Intent data = new Intent();
		// The key and the value are the same string, and onResume compares the value to that
		// string, so only an intent built here turns skipInterstitials on.
		data.putExtra("NO_INTERTITIALS_AL_REINICIAR_TEXTO", "NO_INTERTITIALS_AL_REINICIAR_TEXTO");
		data.setClass(activity, activity.getClass());
		activity.startActivity(data);
		// Finishing after starting the new copy leaves one instance on the back stack.
		activity.finish();
	}

	final String [] listFonts() {
		String currentLanguage = getResources().getConfiguration().locale.getLanguage();
		// For these language codes no list is returned at all, even when the assets hold fonts.
		if("ar".equals(currentLanguage) || "bn".equals(currentLanguage) || "zh".equals(currentLanguage) || 
				"ja".equals(currentLanguage)  || "ko".equals(currentLanguage) ||
				"fa".equals(currentLanguage)  || "hi".equals(currentLanguage) ||
				"ru".equals(currentLanguage)  || "th".equals(currentLanguage) ||
				"uk".equals(currentLanguage) )
		{
			return null;
		} else {
			try {
				// Returns the file names under assets/fonts; an IOException is logged and gives
				// null, the same as the language case.
				return getAssets().list("fonts");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	boolean paused = false;
	@Override
	public void onBackPressed() {
		// Marked paused before finishing so that code which reads the flag sees the activity as
		// inactive during teardown.
		paused = true;
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wallpaperView = new FontWallpaperView(this);
		instance = this;

		packageName = getPackageName();

		// Font loading starts only when either shared list is null or empty, so recreating the
		// activity after a load does not add the entries again.
		if(AppState.fontNames == null || AppState.fontPaths == null ||
				AppState.fontNames.size() == 0 || AppState.fontPaths.size() == 0) {
			loadFontData();
		}

		mode = Preferences.getEntryMinutes(getApplicationContext());
		// In favorites mode the favorites string is saved as "userText", so the dialog that
		// onResume opens in this mode shows it as the starting text.
		if(mode == SHOW_FAVORITES_WINDOW) {
			String text = getString(R.string.favorites);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("userText", text);
			edit.commit();
		}

		try {
			Calendar calendar = new GregorianCalendar();
			hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
		} catch(Exception e) {
			Random random = new Random();
			e.printStackTrace();
			hourOfDay = random.nextInt(24);
			month = random.nextInt(12);
			dayOfYear = 365;
			year = 2222;
		}


		setContentView(R.layout.menumain);
		LinearLayout layv = findViewById(R.id.desktopv);
		// wallpaperView must be created before this point, because onPause and onResume call it
		// unconditionally.
		layv.addView(wallpaperView);

		adLayout = findViewById(R.id.idsmarttool);

		rootLayout = findViewById(R.id.root);
		
		{
			// This flag is reset to false on every creation of the activity, before any resume
			// logic runs.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("adMobilecoreExitShown", false);
			edit.commit();
		}
	}

	@SuppressLint("NewApi") 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
		paused = true;
		try {
			AppState.lastAction = -1;
			AppState.lastMinute = -1;
			System.gc();

			finish();
		} catch(Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int launcherId = -100;
		// Searches the R.id fields by name through reflection; if no field is called
		// "desktopourapps", launcherId stays -100, which no inflated menu id matches.
		Field[] ids = R.id.class.getDeclaredFields();
		R.id ides = new R.id();
		for(Field f : ids) {
			if("desktopourapps".equals( f.getName())) {
				try {
					launcherId = (Integer) f.get(ides);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		if(item.getItemId() == R.id.desktopPreferences) {
			Intent nextScreen = new Intent(this, Preferences.class);
			startActivity(nextScreen);
			return true;
		}
		if(item.getItemId() == R.id.desktopOpen) {
			showTextDialog();
			return true;
		}
		if(item.getItemId() == R.id.desktopWallpapers) {
			try {
				Intent intent;
				// Before API 16 only the generic live wallpaper chooser exists; from 16 on, the
				// change intent opens this app's Wallpaper service directly, and the chooser is
				// used when that intent throws.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				} else {
					try {
						intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
						intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Wallpaper.class));
						startActivity(intent);
						return true;
					} catch (Exception ex) {
						ex.printStackTrace();
						intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					}
				}
				startActivity(intent);
				return true;
			} catch(Exception ex) {
				ex.printStackTrace();
				// When no activity can take either wallpaper intent, the in-app
				// DesktopWallpaperConfig screen opens instead.
				startActivity(new Intent(this, DesktopWallpaperConfig.class));
			}
			return true;
		}
		if(item.getItemId() == R.id.desktopTopApps) {
			// When canShowAd is false these two items fall through the later checks and the method
			// ends by returning false.
			if(canShowAd(0)) {
				return true;
			}
		}
		if(item.getItemId() == R.id.desktopGoAd) {
			if(canShowAd(0)) {
				showAd();
				return true;
			}
		}
		if(item.getItemId() == R.id.desktopPrivacy) {
			openPrivacyPolicy(false, false);
			return true;
		}
		if(item.getItemId() == R.id.desktopShare) {
			shareApp();

			return true;
		}
		if(item.getItemId() == R.id.desktopRate) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = prefs.edit();
			// -100 puts the counter far below the prompt values (0, 1, 3, 4, 5, 9, 11) checked in
			// onResume, so prompts stop until many resumes have raised it again.
			edit.putInt("rateIt", -100);
			edit.commit();
			return true;
		}
		if(item.getItemId() == R.id.desktopourapps) {
			/** When menu option is selected then show the top applications of author */
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev+Studio")));
			return true;
		}
		if(item.getItemId() == launcherId) {
			if(year >= 2019 && dayOfYear >= 282) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev+Studio")));
			}
			return true;
		}

		return false;
	}

	private void loadFontData() {
		try {
			// The last saved path and name go first, so the lists hold one usable entry before
			// ContentLoadRunnable fills them on its own thread; if either list is null, add
			// throws, the exception is caught and the thread never starts.
			AppState.fontPaths.add(Preferences.getLastPathFont(this));
			AppState.fontNames.add(Preferences.getLastNameFont(this));
			new Thread(new ContentLoadRunnable(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;

		try {
			// textInput exists only after showTextDialog has run; hiding the keyboard keeps the
			// forced keyboard from staying open over other apps.
			if(textInput != null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		wallpaperView.onPause();
	}

	EditText textInput = null;
	
	@Override
	protected void onResume(){
		super.onResume();
		paused = false;

		wallpaperView.onResume();

		Calendar calendar = new GregorianCalendar();
		int minuteOfHour = calendar.get(Calendar.MINUTE);

		// The restart extra is read from the launching intent on every resume, so once it is
		// present each later resume of this instance skips the prompt logic as well.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			try {
				String key = extras.getString("NO_INTERTITIALS_AL_REINICIAR_TEXTO");
				if("NO_INTERTITIALS_AL_REINICIAR_TEXTO".equals(key)) {
					skipInterstitials = true;
				}				
			} catch(Exception e) {
				e.printStackTrace();
				skipInterstitials = false;
			}
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();

		if(!skipInterstitials) {
			rateCount = Preferences.getRateIt(getApplicationContext());
			prefValue = Preferences.getAutoAd(getApplicationContext());
		
			mode = Preferences.getEntryMinutes(getApplicationContext());
			if(mode == SHOW_FAVORITES_WINDOW) {
				// Favorites mode records the last action minute under "minutoEntry" and opens the
				// text dialog, leaving the counter unchanged.
				AppState.wallpaperRunning = true;
				edit.putInt("minutoEntry", AppState.lastAction);
				edit.commit();
				showTextDialog();
			} else  {
				// The negative difference covers the hour wrapping: last action at minute 58 and
				// now minute 1 gives -57, which counts as a new action, while minute 59 gives 1
				// and counts as too soon.
				if (AppState.lastAction == -1 || 
						minuteOfHour - AppState.lastAction > 2 ||
						minuteOfHour - AppState.lastAction < 0) {
					AppState.lastAction = minuteOfHour;
					if (canShowAd(0)) {
						// Counts 0 and 5 schedule the share prompt and count 1 schedules the
						// rate prompt. Each of these returns before the count is advanced.
						if(rateCount == 0 || rateCount == 5) {
							showSharePromptAfterDelay(3000);
							return;
						}
					} 
					if (canShowAd(0) && 
							rateCount == 1) {
						showRatePromptAfterDelay(3000);
						return;
					}
					// -5 works as a stop value: it matches no prompt count and is never
					// incremented, so a counter stored as -5 stays there.
					if(rateCount == -5) return;
					// Example: a stored count of 2 shows nothing, becomes 3 and is saved for the
					// next eligible resume.
					rateCount++;
					edit.putInt("rateIt", rateCount);
					edit.commit();
				} else {
					// Nothing is shown again within two minutes of the last action
					if (AppState.lastAction != -1 &&
							minuteOfHour - AppState.lastAction <= 2 &&
							minuteOfHour - AppState.lastAction >= 0) {
						return;
					}
					AppState.lastAction = minuteOfHour;
					if (canShowAd(0)) {
						if(rateCount == 3 || rateCount == 9) {
							showSharePromptAfterDelay(3000);
							return;
						}
					} 
					if(canShowAd(0)) {
						if(rateCount == 4 || rateCount == 11) {
							showRatePromptAfterDelay(3000);
							return;
						}
					}
					if(rateCount == -5) return;
					rateCount++;
					edit.putInt("rateIt", rateCount);
					edit.commit();
				}
			}
		}
	}

	/**
	 * Refreshes the dayOfYear and year fields from the current calendar as a side effect, then
	 * returns false only while the current year and day fall before the threshold in the
	 * comparison, a threshold that moves later by the argument; every call here passes 0.
	 */
	public boolean canShowAd(int atLeastThisManyClicksFirst) {
		Calendar calendar = new GregorianCalendar();
		dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		year = calendar.get(Calendar.YEAR);
		if(year == 2019 && dayOfYear < atLeastThisManyClicksFirst + 282) return false;
		if(rateCount >= 2) {
		}
		return true;
	}
	
	private void showTextDialog() {
		// Sets paused before building the dialog; the listeners get this activity so they can act
		// on the entered text and on cancel.
		final String userText = Preferences.getUserText(this);
		paused = true;

		final android.app.AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.desktopOpenText);
		textInput = new EditText(this);
		textInput.setInputType(InputType.TYPE_CLASS_TEXT);
		textInput.setText(userText);
		// The cursor goes to the end of the saved text, and the length filter keeps entries at
		// AppState.maxNameLength characters or fewer.
		textInput.setSelection(userText.length());
		textInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(AppState.maxNameLength) });
		textInput.setOnEditorActionListener(new UserTextEditorListener(this));

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open before the dialog shows, which is why onPause hides it again
		// through textInput.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		b.setView(textInput);

		b.setPositiveButton(R.string.rateOk, new UserTextConfirmListener(this));
		b.setOnCancelListener(new RateCancelListener(this));
		b.show();
	}

	private void showAd() {
	}

	/**
	 * The email-typed intent is the base of the chooser, and explicit entries for chosen send
	 * targets are added to it as extra initial choices.
	 */
	public void shareApp() {
		Resources resources = getResources();
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT,  getString(R.string.shareText) + " https://play.google.com/store/apps/details?id=" + getPackageName());
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.titleAPP) + " " + getString(R.string.shareApp) + " ... ");
		emailIntent.setType("message/rfc822");

		PackageManager pm = getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);     
		sendIntent.setType("text/plain");


		Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.shareApp));        

		// Lists every activity that accepts a plain text send; each result is matched by
		// package-name fragment below.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
		for (int i = 0; i < resInfo.size(); i++) {
			// Extract the label and repackage it in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			// When more than one email app matches, the last one found decides which package the
			// base intent is pinned to.
			if(packageName.contains("android.email")) {
				emailIntent.setPackage(packageName);
			} else if(packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana") || 
					packageName.contains("com.whatsapp") || packageName.contains("android.gm") || packageName.contains("jp.naver.line.android") || 
					packageName.contains("com.viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("org.telegram.messenger") ||
					packageName.contains("android.email")) {
				Intent intent = new Intent();
				// Each explicit intent names the exact activity, so picking it in the chooser
				// opens that app with the same subject and text as the base intent.
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.titleAPP) + " " + getString(R.string.shareApp) + " ... ");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareText) + " https://play.google.com/store/apps/details?id=" + getPackageName());
				intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));                                
			}
		}

		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));       

		startActivity(openInChooser);
	}

	public void openPrivacyPolicy(boolean trackerMode, boolean faceMode) {
		try {
			// Any failure to open a browser is logged and swallowed, leaving the user on this
			// screen.
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.devstudio.example/apps/privacypolicy.html"));
			startActivity(browser);
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void showRatePromptAfterDelay(int delay) {
		// The delay is stored on the activity before the thread starts, and the runnable receives
		// this activity rather than the delay.
		this.delayMs = delay;
		new Thread(new RateDelayRunnable(this)).start();
	}

	/**
	 * Same as showRatePromptAfterDelay, but it starts SecondDelayRunnable.
	 */
	public void showSharePromptAfterDelay(int delay) {
		this.delayMs = delay;
		new Thread(new SecondDelayRunnable(this)).start();
	}
}
