/*
 * Button handler that dismisses the dialog it is attached to; this skips the dialog's cancel
 * listener, though its dismiss listener still runs.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.DialogInterface;

/** Dismisses the dialog when its button is tapped */
final class DismissClickListener implements DialogInterface.OnClickListener {
	
	final ConfigureAlarmActivity activity;
	
	DismissClickListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
	
}
