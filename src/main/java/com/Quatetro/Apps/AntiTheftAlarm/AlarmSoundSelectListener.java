package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.DialogInterface;

/** Remembers the index of the user's choice of alarm sound selection
 */
final class AlarmSoundSelectListener implements DialogInterface.OnClickListener {
	
	final AlarmSoundDialog dialog;
	
	AlarmSoundSelectListener(AlarmSoundDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		// This holds the choice until the save listener writes it out.
		dialog.selectedSound = which;
	}
	
}
