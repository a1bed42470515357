/*
 * Runs a home-screen widget button that arms and disarms motion monitoring. Every tap broadcasts
 * "ActionRecieverWidget" back to this provider. onReceive first resets the icon to unlocked and
 * then either arms (locked icon plus startMonitoring) or calls refreshWidget when the static
 * alarmActive flag says monitoring is on. refreshWidget opens AuthenticateActivity when the
 * service is running and authentication is enabled; otherwise it stops monitoring and shows the
 * unlocked icon. onUpdate rebinds the click intent and restores the locked icon if it finds
 * ShakeMonitoringService among the running services.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class AlarmWidgetProvider extends AppWidgetProvider {
	private boolean authenticateEnabled = false;
	private String alarmTag = "ANTI-THEFT-ALARM";
	/**
	 * A single RemoteViews is reused. Each update sends the whole set, so the click intent is
	 * rebound on every push.
	 */
	private RemoteViews widgetViews = new RemoteViews(
			"com.Quatetro.Apps.AntiTheftAlarm", R.layout.widget_layout);

	private AlarmSoundDialog controller;

	/**
	 * Static so the armed state outlives the provider instance that set it.
	 */
	private static boolean alarmActive = false;

	/**
	 * Switches to the locked icon, rebinds the click, pushes the update to every instance of this
	 * widget through the ComponentName, and marks monitoring active.
	 */
	public final void showLockedWidget(Context context) {
		widgetViews.setImageViewResource(R.id.widget_button,
				R.drawable.icon_widgetlocked);

		ComponentName cn = new ComponentName(context, AlarmWidgetProvider.class);
		Intent intent = new Intent(context, AlarmWidgetProvider.class);
		intent.setAction("ActionRecieverWidget");
		// The intent, request code and flags are the same everywhere, so each call resolves to the
		// same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		widgetViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		AppWidgetManager.getInstance(context).updateAppWidget(cn, widgetViews);

		alarmActive = true;
	}

	public final void refreshWidget(Context context) {

		controller = new AlarmSoundDialog(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"KEYS", Context.MODE_PRIVATE);
		this.authenticateEnabled = sharedPreferences.getBoolean(
				"key_config_authenticate", false);

		// Both conditions must hold to require a passcode. If authentication is off, a tap while
		// armed disarms at once through the else branch.
		if (controller.isServiceRunning() && this.authenticateEnabled) {
			widgetViews.setImageViewResource(R.id.widget_button,
					R.drawable.icon_widgetlocked);

			ComponentName cn = new ComponentName(context,
					AlarmWidgetProvider.class);
			Intent intent = new Intent(context, AlarmWidgetProvider.class);
			intent.setAction("ActionRecieverWidget");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, 0);
			widgetViews.setOnClickPendingIntent(R.id.widget_button,
					pendingIntent);
			AppWidgetManager.getInstance(context).updateAppWidget(cn,
					widgetViews);

			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
			Intent i = new Intent(context, AuthenticateActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Indicate to AuthenticateActivity that this was opened from the
			// widget
			i.putExtra("TriggeredByWidgetOrActivity", true);
			context.startActivity(i);

		} else {
			// This runs even when the service is no longer running, and the flag is then reset to
			// false.
			controller.stopMonitoring();

			widgetViews.setImageViewResource(R.id.widget_button,
					R.drawable.icon_widgetunlocked);

			ComponentName cn = new ComponentName(context,
					AlarmWidgetProvider.class);
			Intent intent = new Intent(context, AlarmWidgetProvider.class);
			intent.setAction("ActionRecieverWidget");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, 0);
			widgetViews.setOnClickPendingIntent(R.id.widget_button,
					pendingIntent);
			AppWidgetManager.getInstance(context).updateAppWidget(cn,
					widgetViews);

			alarmActive = false;
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast starts by showing the unlocked icon. For actions other than the widget
		// tap, the icon stays that way unless onUpdate, reached through super.onReceive, finds the
		// service running.
		widgetViews.setImageViewResource(R.id.widget_button,
				R.drawable.icon_widgetunlocked);

		ComponentName cn = new ComponentName(context, AlarmWidgetProvider.class);
		Intent clickIntent = new Intent(context, AlarmWidgetProvider.class);
		clickIntent.setAction("ActionRecieverWidget");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
				0);
		widgetViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		AppWidgetManager.getInstance(context).updateAppWidget(cn, widgetViews);

		controller = new AlarmSoundDialog(context);

		if (intent.getAction().equals("ActionRecieverWidget")) {
			// alarmActive decides whether this tap arms or takes the disarm path.
			if (!alarmActive) {
				showLockedWidget(context);

				controller.startMonitoring();

			} else {
				refreshWidget(context);
			}
		}

		// The base class dispatches the standard widget broadcasts, such as updates, to onUpdate.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each widget id gets the same click binding.
		for (int appWidgetId : appWidgetIds) {
			Intent clickIntent = new Intent(context, AlarmWidgetProvider.class);
			clickIntent.setAction("ActionRecieverWidget");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					clickIntent, 0);
			widgetViews.setOnClickPendingIntent(R.id.widget_button,
					pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
		}
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Boolean serviceRunning = false;

		// Integer.MAX_VALUE asks for every running service, and each one is matched by its full
		// class name.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(
					"com.Quatetro.Apps.AntiTheftAlarm.ShakeMonitoringService")) {
				serviceRunning = true;
				break;
			}
		}

		if (serviceRunning) {
			showLockedWidget(context);
		}
	}

}
