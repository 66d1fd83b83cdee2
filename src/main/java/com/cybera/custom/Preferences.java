/*
 * Implements the settings screen. It inflates preferences from XML and routes taps on individual
 * preference keys to actions such as the name dialog, the live wallpaper picker, the privacy page,
 * store pages and sharing. Static getters read the default SharedPreferences and fall back to
 * fixed values when a key is absent. On creation it seeds the shared font lists if needed, then
 * shows the selected font's name, drawn in that font, as the "font" preference summary;
 * onSharedPreferenceChanged repeats that rendering. The change listener is registered in onResume
 * and removed in onPause, so edits are only tracked while the screen is in front.
 */
package com.cybera.custom;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener { 
	/**
	 * Fallback for FIRST_ACCESS_FOR_SETTINGS, so a fresh install reports first access as true
	 * until onResume stores false.
	 */
	static public boolean firstAccessDefault = true;
	/**
	 * Static reference to the most recently created screen, assigned in onCreate.
	 */
	static Preferences instance = null;
	public LinearLayout container;
	/**
	 * Fallback for the MINUTO_ENTRY preference.
	 */
	public static int defaultEntryMinutes = DesktopActivity.SHOW_FAVORITES_WINDOW;
	/**
	 * Refreshed from preferences in both onCreate and onResume, so this initial 1 is overwritten
	 * before onResume reads it.
	 */
	public int entryMinutes = 1;
	boolean doubleClickAccess = false;
	boolean adShown = false;
	/**
	 * scheduleTask overwrites this with its argument before starting the delayed runnable, which
	 * is handed this activity.
	 */
	int delayMillis = 3000;
	RelativeLayout rootLayout;
	boolean inactive = false;
	boolean finishing = false;
	String packageName = "";
	private boolean stopped = false;
	boolean adsEnabled = false;
	boolean fontLoaded = false;
	boolean settingsOpened = false;
	/**
	 * Created by showNameDialog; null until then, which is how onPause knows whether a keyboard
	 * could need hiding.
	 */
	EditText nameEditor = null;
	int screenWidth;
	int clickCount = 0;
	int tapCount = 0;
	int currentMinute = 1; 
	int seconds, hour, dayOfYear, month, year;
	Calendar calendar;
	String[] fontFiles = null; 
	/**
	 * Both parameters are ignored. Any exception from the launch, such as no activity able to view
	 * the URI, is swallowed, so the tap simply does nothing.
	 */
	public void openPrivacyPolicy(boolean contacts, boolean web){
	    	try {
	    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.WEBSITE_PRIVACY));
		    	startActivity(intent); 
	    	 } 
	    	 catch (Exception e) { 
	    	 } 
  	}
	@Override
	public void onBackPressed(){ 
		inactive = true;
		stopped = true;  
		AppState.lastAction = -1;
			this.finish(); 
	} 
		
	@Override
	protected void onCreate(Bundle savedInstanceState){ 
		 super.onCreate(savedInstanceState);
		 addPreferencesFromResource(R.xml.preferences);
         packageName = getPackageName();
         // Seeds the lists only when either one is null or empty. Because they are static and
         // outlive the activity, reopening the screen in the same process reuses them instead of
         // adding another index-0 entry.
         if (AppState.fontNames == null || AppState.fontPaths == null || AppState.fontNames.size() == 0 ||
        		 AppState.fontPaths.size() == 0)
        	 loadFontLists();
         // The loader thread has only just started, so the lists may hold just the seeded entry. A
         // stored index above 0 can then fall into the lookup's catch branch and show an empty
         // name.
         updateFontSummary();
         DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         screenWidth = dm.widthPixels;
         try{
        	 calendar = new GregorianCalendar();
    		 seconds = calendar.get(Calendar.SECOND);
    		 hour = calendar.get(Calendar.HOUR_OF_DAY);
    		 dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    		 month = calendar.get(Calendar.MONTH);
    		 year = calendar.get(Calendar.YEAR);
        }catch(Exception e){
        	Random rand = new Random();
        	seconds = rand.nextInt(60);
        	hour = rand.nextInt(365);
        	year = 2015;
        	month = rand.nextInt(12);
        }
		entryMinutes = Preferences.getEntryMinutes(this.getApplicationContext());
        instance = this;
        Bundle extras = getIntent().getExtras();
        // The widget puts DOUBLE_CLICK_ACCESS as both key and value. When that is present, the
        // "adMobilecoreExitShown" flag is reset with a synchronous commit. Any exception while
        // reading extras is ignored.
        if (null != extras)try{
        	if (AppState.DOUBLE_CLICK_ACCESS.equals(extras.getString(AppState.DOUBLE_CLICK_ACCESS))){
        		doubleClickAccess = true;
        		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		    	SharedPreferences.Editor edit = pref.edit();
        		edit.putBoolean("adMobilecoreExitShown", false);
        		edit.commit();
        	}
        }catch(Exception e){}  
        // Views are looked up only after setContentView; before it, findViewById would find
        // nothing.
        this.setContentView(R.layout.activity_preferences); 
         
     	container = this.findViewById(R.id.layout_preferences);
         rootLayout = findViewById(R.id.rootLayoutPreferences);
     } 
	 
	@Override
	protected void onDestroy(){
		super.onDestroy();
		inactive = true;
		stopped = true; 
		 // Removes the container's child views on teardown; any failure here is ignored so
		 // destruction still completes.
		 try{
			 clearContainer();
			 System.gc();
		   }catch(Exception e){}
	}
	
	private void clearContainer(){
		if (null != container){
			container.removeAllViews();
		} 
	 }

	 @Override
	 public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
	 // Returning true marks a click as consumed. The two "desktop..." keys are consumed only once
	 // isDayPassed(0) holds; otherwise they reach the final return false and get the default
	 // handling.
	 if (preference.getKey().equals("desktopday_app")){
	        if (isDayPassed(0)) return true;
	 }else
	 if (preference.getKey().equals("desktopnew_apps")){
		 if (isDayPassed(0)) return true;
	 }else if (preference.getKey().equals("enteryourname")) {
		 showNameDialog();
		 return true;
	 }else if (preference.getKey().equals("desktopwallpaperconfig")){ 
		    try{
		        // ACTION_CHANGE_LIVE_WALLPAPER, which can preselect this app's Wallpaper service,
		        // exists only from API 16. Older devices get the generic chooser, and newer ones
		        // fall back to it if the direct intent throws.
		        if (Build.VERSION.SDK_INT < 16){
		        	Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		        	startActivity(intent);return false;
		        }
		        try{
			        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			    	intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Wallpaper.class));
			    	startActivity(intent);return false;   
		        }catch(Exception e){
		        	Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		        	startActivity(intent);return false;   
		        }
	    	}catch(Exception e){ 
	    		// Reached only if even the chooser launch throws; it opens the app's own wallpaper
	    		// configuration screen instead.
	    		startActivity(new Intent(this, DesktopWallpaperConfig.class));
	    	}
	 }else if (preference.getKey().equals("transparency_to_users_tittle_id")) {
		 openPrivacyPolicy(false, false);
	 }else if (preference.getKey().equals("desktopour_apps")) {  
		 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
		 return true;
	 }else if (preference.getKey().equals("action_share")) {
		    shareApp();    
		 return true;
	 }else if (preference.getKey().equals("action_rate")) {
		 // Opens the store listing for this package and stores -100 under RATE_IT, a key getRateIt
		 // otherwise reports as 0.
		 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ packageName)));
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 SharedPreferences.Editor edit = pref.edit();
		 edit.putInt(AppState.RATE_IT, -100);
		 edit.commit();
	 }else return false; 
	return false;
    }
	 
	/**
	 * Builds a chooser whose base target is a "message/rfc822" email intent. It prepends one
	 * labeled text/plain intent for each installed send handler whose package name contains an
	 * entry from the list below, and each carries the same subject and store-link text as the
	 * email intent.
	 */
	public void shareApp() {
        Resources resources = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);  
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_shareapp)+" https://play.google.com/store/apps/details?id="+getPackageName());
          emailIntent.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.action_share) +" "+getString(R.string.mynamecube) + " ... "); 
        emailIntent.setType("message/rfc822");

        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);  
        sendIntent.setType("text/plain");

           
        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.mynamecube));

        // Queries every activity that accepts a plain-text ACTION_SEND; flags 0 applies no extra
        // filtering.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            // This local shadows the packageName field for the rest of the loop.
            String packageName = ri.activityInfo.packageName;
            if(packageName.contains("android.email")) {
                // A package matching "android.email" pins the email intent to that app rather than
                // adding a separate labeled entry.
                emailIntent.setPackage(packageName);
            }else
            if (packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana") 
            		|| packageName.contains("com.whatsapp")|| packageName.contains("android.gm")
            		|| packageName.contains("jp.naver.line.android")
            		|| packageName.contains("com.viber.voip")
            		|| packageName.contains("com.tencent.mm")
            		|| packageName.contains("org.telegram.messenger")
            		|| packageName.contains("android.email")) {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.action_share) +" " +getString(R.string.mynamecube) + " ... ");
                intent.putExtra(Intent.EXTRA_TEXT,  getString(R.string.msg_shareapp)+" https://play.google.com/store/apps/details?id="+getPackageName());
            
                // LabeledIntent carries the handler's own label and icon, so each entry appears
                // under the target app's name in the chooser.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
        // EXTRA_INITIAL_INTENTS places these labeled entries in the chooser alongside the handlers
        // found for the email intent.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);

    }
	
	 /**
	  * Also overwrites the dayOfYear and year fields. It returns true for any year other than the
	  * fixed one. Within that year, true starts at day-of-year 282 plus minute: with minute 0, day
	  * 281 gives false and day 282 gives true.
	  */
	 public boolean isDayPassed(int minute){
		 Calendar rightNow = new GregorianCalendar();
		 dayOfYear = rightNow.get(Calendar.DAY_OF_YEAR); 
		 year = rightNow.get(Calendar.YEAR);
		 if (year!= 2019) return true;
		 return (dayOfYear >= 282+minute);
	  }
	 
	 
	 @Override
		protected void onResume() {
		    super.onResume();
		    // Paired with the unregister in onPause, so preference edits update the summary only
		    // while the screen is resumed.
		    getPreferenceScreen().getSharedPreferences().
		            registerOnSharedPreferenceChangeListener(this);
		    inactive = false;
		    stopped = false; 
		    Calendar rightNow = new GregorianCalendar();
			 currentMinute = rightNow.get(Calendar.MINUTE);
			 entryMinutes = Preferences.getEntryMinutes(this.getApplicationContext());
			 // Runs at most once per install, because it stores false for the first-access flag
			 // before scheduling. It also needs the minute window: with lastMinute 10, minute 12
			 // gives a difference of 2 and is skipped, while 13 passes. A wrap to minute 5 gives
			 // -5, which also passes. When it fires, the task is scheduled with a 1000 ms delay
			 // and the method returns.
			 if (isDayPassed(0) && Preferences.isFirstAccessForSettings(this.getApplicationContext())){
				 if (AppState.lastMinute == -1 || currentMinute-AppState.lastMinute > 2 ||
				   currentMinute-AppState.lastMinute < 0){
					 AppState.lastMinute = currentMinute;
			     SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		    	 SharedPreferences.Editor edit = pref.edit();
		    	 edit.putBoolean("firstAccessForSettings", false);
		    	 edit.commit();
		    	 scheduleTask(1000); return;
		       }
			  }
			 // When the stored entry setting differs from SHOW_FAVORITES_WINDOW, only the same
			 // minute window is applied, and it just records the current minute.
			 if (entryMinutes != DesktopActivity.SHOW_FAVORITES_WINDOW){ 
				 if (AppState.lastMinute == -1 || currentMinute-AppState.lastMinute > 2 ||
				   currentMinute-AppState.lastMinute < 0){
				 AppState.lastMinute = currentMinute;return;
			     }
			 }
	 }


		 
		 @Override
		protected void onPause() {
		    super.onPause();
		    // Removing the listener here keeps a paused screen from reacting to preference changes
		    // made elsewhere.
		    getPreferenceScreen().getSharedPreferences()
		            .unregisterOnSharedPreferenceChangeListener(this);
		    inactive = true;
		    stopped = true;
			try{ 
				// Hides the keyboard only if the name dialog was ever built; exceptions are
				// ignored so pausing always completes.
				if (null != nameEditor){
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	         	    imm.hideSoftInputFromWindow(nameEditor.getWindowToken(),0);
				}
			}catch(Exception e){} 
		  }
		 
		 
		 /**
		  * Seeds index 0 with the last-used font path and name, possibly empty strings.
		  * LoadFontsRunnable then fills the rest on its own thread.
		  */
		 private void loadFontLists(){
			 AppState.fontPaths.add(getLastPathFont(this));
	    	 AppState.fontNames.add(getLastNameFont(this));
	    	 new Thread(new LoadFontsRunnable(this)).start();
		 }
		 
		 /**
		  * Each static getter reads the default SharedPreferences and returns its fixed fallback
		  * when the key was never stored.
		  */
		 public static String getLastNameFont(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getString(AppState.LAST_NAME_FONT, "");
		 }
		 
		 public static String getLastPathFont(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getString(AppState.LAST_PATH_FONT, "");
		 }
		 
		 /**
		  * Returns defaultEntryMinutes (SHOW_FAVORITES_WINDOW) when MINUTO_ENTRY was never stored.
		  */
		 public static int getEntryMinutes(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getInt(AppState.MINUTO_ENTRY, defaultEntryMinutes);
			} 
		 
		 public static boolean isFirstAccessForSettings(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getBoolean(AppState.FIRST_ACCESS_FOR_SETTINGS, firstAccessDefault);
			}
		 
		 /**
		  * The font choice is stored as a string index. The "0" fallback selects the first entry,
		  * which loadFontLists seeds with the last-used font. Callers parse it with
		  * Integer.parseInt and keep index 0 if parsing fails.
		  */
		 public static String getChangeFont(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getString(AppState.CHANGE_FONT, "0");
			}
		 
		 public static String getAutoAd(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getString(AppState.AUTO_AD, "-1");
			}
		 
		 public static int getRateIt(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getInt(AppState.RATE_IT, 0);
			}
		 
		 public static int getSpeedBar(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getInt("speedBar", 40);
			}
		 
		 public static boolean isTransparent(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getBoolean("transparent", true);
			}
		 
		 /**
		  * showNameDialog pre-fills its editor from this value and saves the edited text back
		  * under the same stored key.
		  */
		 public static String getUserText(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getString(AppState.USER_TEXT, "My Notes Here");
			}
		 
		 public static boolean isInteractive(Context context){
			   SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			   return pref.getBoolean("interactive", true);
			}
		 
		 /**
		  * Does nothing until isDayPassed(0) holds. Otherwise it records the delay and starts
		  * DelayedRateRunnable on a new thread; onResume passes 1000.
		  */
		 public void scheduleTask(int delay){
			 if (!isDayPassed(0)) return;
			 delayMillis = delay;
	         new Thread(new DelayedRateRunnable(this)).start();
		  }
		 
		 
		 /**
		  * Shows an editor pre-filled with the stored name and forces the keyboard open before the
		  * dialog appears. Save hides the keyboard, commits the text, sets lastAction to 31 and
		  * finishes the activity. There is no cancel button, so dismissing the dialog leaves the
		  * stored name unchanged.
		  */
		 private void showNameDialog(){
	    	 String name = Preferences.getUserText(Preferences.this);
			   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.title_settings_tap_save_name);
            nameEditor = new EditText(this); 
             nameEditor.setInputType(InputType.TYPE_CLASS_TEXT);
             nameEditor.setText(name);
             // Placed after setText so the cursor lands at the end of the current name; the index
             // equals the text length.
             nameEditor.setSelection(name.length());
            nameEditor.setFilters(new InputFilter[] {new InputFilter.LengthFilter(AppState.maxNameLength)});
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0); 
            alertDialogBuilder.setView(nameEditor);
             
            alertDialogBuilder.setPositiveButton(R.string.save, new AlertDialog.OnClickListener(){
    			public void onClick(DialogInterface arg0, int arg1) {
    				if (nameEditor != null){
    					String text = nameEditor.getText().toString();
    				    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(
    							getApplicationContext()); 
    					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	         	    imm.hideSoftInputFromWindow(nameEditor.getWindowToken(),0);
    		      	    SharedPreferences.Editor editor = pref.edit();
    		      	    editor.putString(AppState.KEY_PREF_USER_TEXT, text);
    		      	    editor.commit();
    		      	    AppState.lastAction = 31;
    		      	    Preferences.this.finish();
    				} 
    			}  });
				  
            	
    			alertDialogBuilder.show();
		 }
		 
		 
		 
		 @Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key){
			 if (key.equals("font")){
				 Preference pref = findPreference("font");
					String fontPath = "0";
		        	String name = "";
				      int fontIndex = 0; 
					   try{
						   fontIndex = Integer.parseInt(Preferences.getChangeFont(Preferences.this));
					   }catch(Exception e){}
		              
		                Typeface type = null;
		                try{
		                	name = AppState.fontNames.get(fontIndex);
		                	fontPath = AppState.fontPaths.get(fontIndex);
		                }catch(Exception e){fontPath = "0";}
		                try{
		                	if (fontPath != null){
				                	// Asset loading needs a path over one character containing
				                	// ".ttf" and equal to the name. For example, path and name
				                	// both "A.ttf" load "fonts/A.ttf" from assets, while
				                	// "/sdcard/A.ttf" with name "A" is loaded from the file.
				                	if (null != fontPath && fontPath.length() > 1 && fontPath.indexOf(".ttf") != -1 && fontPath.equals(name))
				                 type = Typeface.createFromAsset(getAssets(), "fonts/" + name);
				                 else type = Typeface.createFromFile(fontPath); 
				                }
		                }catch(Exception e){}
		                
		                // Wraps the whole name in a CustomTypefaceSpan with the loaded typeface,
		                // null if loading failed, and uses it as the preference summary.
		                CustomTypefaceSpan span = new CustomTypefaceSpan("", type);
		                SpannableStringBuilder newTitle = new SpannableStringBuilder(name);
		                newTitle.setSpan(span, 0, newTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		                pref.setSummary(newTitle);
			 }
		 }
		 
		 
		 /**
		  * Returns null for the listed locale languages, so no bundled fonts are offered there.
		  * Otherwise it returns the file names under assets/fonts, or null if listing throws
		  * IOException.
		  */
		 final String[] listFontAssets(){
	    	 String language = getResources().getConfiguration().locale.getLanguage();
			 if ("ar".equals(language) || "bn".equals(language) || "zh".equals(language) ||
				   "ja".equals(language) || "ko".equals(language) || "fa".equals(language) ||
			       "hi".equals(language) || "ru".equals(language) || "th".equals(language) ||
			       "uk".equals(language))
        	   return null;
			 
		       try {
		         return getAssets().list("fonts");
		       } catch (IOException e) {
		         return null;
		       }
	  }

		 
		 /**
		  * Same rendering as onSharedPreferenceChanged, run once from onCreate. Here a failed
		  * lookup sets the path to an empty string instead of "0".
		  */
		 private void updateFontSummary(){
			 Preference pref = findPreference("font");
				String fontPath = "0";
	        	String name = "";
			      int fontIndex = 0; 
				   try{
					   fontIndex = Integer.parseInt(Preferences.getChangeFont(Preferences.this));
				   }catch(Exception e){}
	              
	                Typeface type = null;
	                try{
	                	name = AppState.fontNames.get(fontIndex);
	                	fontPath = AppState.fontPaths.get(fontIndex);
	                }catch(Exception e){fontPath = "";}
	                try{
	                	if (fontPath != null){
			                	if (null != fontPath && fontPath.length() > 1 && fontPath.indexOf(".ttf") != -1 && fontPath.equals(name))
			                 type = Typeface.createFromAsset(getAssets(), "fonts/" + name);
			                 else type = Typeface.createFromFile(fontPath); 
			                }
	                }catch(Exception e){}
	                
	                CustomTypefaceSpan span = new CustomTypefaceSpan("", type);
	                SpannableStringBuilder newTitle = new SpannableStringBuilder(name);
	                newTitle.setSpan(span, 0, newTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	                pref.setSummary(newTitle);
		 }
}
