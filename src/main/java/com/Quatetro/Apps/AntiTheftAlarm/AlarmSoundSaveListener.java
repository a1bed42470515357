/*
 * Handles the dialog's Ok button by saving the sound index that AlarmSoundSelectListener last
 * wrote into the shared AlarmSoundDialog, then closing the dialog.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** Saves the last selected alarm sound */
final class AlarmSoundSaveListener implements DialogInterface.OnClickListener {
	
	final AlarmSoundDialog alarmSound;
	final SharedPreferences preferences;
	
	AlarmSoundSaveListener(AlarmSoundDialog alarmSound, SharedPreferences preferences) {
		this.alarmSound = alarmSound;
		this.preferences = preferences;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		
		// store the index information in preferences
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("key_config_alarm_sound_id", alarmSound.selectedSound);
		// commit writes synchronously, so the stored index is in place before the dialog goes
		// away.
		editor.commit();
		
		dialog.dismiss();
	}
	
}
