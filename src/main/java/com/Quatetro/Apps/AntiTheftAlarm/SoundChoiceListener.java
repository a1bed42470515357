/*
 * Records the tapped sound index on the activity and shows that sound's name, so which must stay
 * within the bounds of ConfigureAlarmActivity.soundNames.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.DialogInterface;

/** Remembers which sound was chosen and shows its name */
final class SoundChoiceListener implements DialogInterface.OnClickListener {
	
	final ConfigureAlarmActivity activity;
	
	SoundChoiceListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.soundIndex = which;
		activity.selectedSoundText.setText(ConfigureAlarmActivity.soundNames[which]);
	}
	
}
