/*
 * Provides a 1x1 home-screen widget whose image opens the settings screen. onUpdate attaches a
 * broadcast back to this provider carrying ACTION_WIDGET_SETTINGS. onReceive turns that broadcast
 * into a launch of Preferences in a fresh task, with the DOUBLE_CLICK_ACCESS extra.
 */
package com.cybera.custom;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

public class Widget1x1Provider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Updates every instance through the provider's component name rather than the given IDs,
        // so all placed copies get identical views.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
        ComponentName thisWidget = new ComponentName(context, Widget1x1Provider.class);
        
        views.setOnClickPendingIntent(R.id.imageWidget, buildActionIntent(context, AppState.ACTION_WIDGET_SETTINGS));

         
        appWidgetManager.updateAppWidget(thisWidget, views);// Instruct the widget manager to update the widget
        
    }

    protected PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, Widget1x1Provider.class);
        intent.setAction(action);
        // The explicit intent, request code 0 and flags 0 mean repeated calls with the same action
        // resolve to the same PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    boolean updatePending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so standard widget broadcasts still reach onUpdate.
        super.onReceive(context, intent);
         
        if (AppState.ACTION_WIDGET_CHANGE_IMAGE.equals(intent.getAction())) {
        	// Changing the image is not handled
        } else
        if (AppState.ACTION_WIDGET_SETTINGS.equals(intent.getAction())) {
        	Intent intent2 = new Intent(Intent.ACTION_MAIN).setClass(context, Preferences.class);
        	// Preferences checks that this extra's value equals its key before treating the launch
        	// as widget access.
        	intent2.putExtra(AppState.DOUBLE_CLICK_ACCESS, AppState.DOUBLE_CLICK_ACCESS);  

        	// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11. NEW_TASK is needed because the
        	// launch comes from a receiver context rather than an activity.
        	if (Build.VERSION.SDK_INT >= 11) {
        		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        	}
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

        	context.startActivity(intent2);
        }
    }


}
