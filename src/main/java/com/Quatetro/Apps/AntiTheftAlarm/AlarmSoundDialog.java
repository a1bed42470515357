package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 
 * Starts and stops the shake monitoring service and builds the
 * alarm sound selection dialog.
 * 
 */
public final class AlarmSoundDialog {
	
	/** Context used for services, preferences and the dialog. */
	Context context;
	
	/** Sound options */
	private static final CharSequence[] SOUND_NAMES = { "Siren" };
	
	/** Constructor */
	public AlarmSoundDialog(Context context) {
		this.context = context;
	}
	
	/** Index of the selected alarm sound. */
	int selectedSound = 0;
	
	/**
	 * Determines whether the ShakeMonitoringService service is running.
	 * @return Boolean value
	 */
	public final boolean isServiceRunning() {
		boolean result = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = manager
				.getRunningServices(Integer.MAX_VALUE);
		// This compares class names only, so a service by that name in any process counts as
		// running.
		for (ActivityManager.RunningServiceInfo service : runningServices) {
			if ("com.Quatetro.Apps.AntiTheftAlarm.ShakeMonitoringService"
					.equals(service.service.getClassName())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Starts the shake monitoring service.
	 */
	public final void startMonitoring() {
		// A start is skipped when the service is already running, so a second call never restarts
		// it.
		if (!isServiceRunning()) {
			Intent i = new Intent(context, ShakeMonitoringService.class);
			context.startService(i);
		}
	}
	
	/**
	 * Stops the shake monitoring service.
	 */
	public final void stopMonitoring() {
		// Stopping only happens when the running check finds the service.
		if (isServiceRunning()) {
			Intent i = new Intent(context, ShakeMonitoringService.class);
			context.stopService(i);
		}
	}
	
	/**
	 * Builds the sound-selection dialog for the user to select
	 * which sound should play upon a triggered alarm.
	 * @return Alarm sound selection dialog.
	 */
	public final AlertDialog createSoundDialog() {
		AlertDialog.Builder builder;
		
		builder = new AlertDialog.Builder(context);
		
		// load saved preference for default
		final SharedPreferences prefs = context.getSharedPreferences(
				"KEYS", Context.MODE_PRIVATE);
		
		// The saved index preselects the row; it must stay within SOUND_NAMES, which has one
		// entry.
		selectedSound = prefs.getInt(
				"key_config_alarm_sound_id", 0);
		
		builder.setTitle("Select Alarm Sound");
		
		// Taps only update selectedSound in memory; nothing is saved until Ok is pressed.
		builder.setSingleChoiceItems(SOUND_NAMES, selectedSound,
				new AlarmSoundSelectListener(this));
		
		// Leaving without Ok discards the choice, and the stored preference stays unchanged.
		builder.setPositiveButton("Ok", new AlarmSoundSaveListener(this, prefs));
		
		return builder.create();
		
	}
	
}
