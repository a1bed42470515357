/*
 * Button handler that cancels the dialog it is attached to, which, unlike dismiss, also runs the
 * dialog's cancel listener.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.DialogInterface;

/** Cancels the dialog when its button is tapped */
final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final ConfigureAlarmActivity activity;
	
	CancelClickListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
	
}
