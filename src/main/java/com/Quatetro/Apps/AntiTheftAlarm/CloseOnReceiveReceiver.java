/*
 * Finishes the AuthenticateActivity it was built with on any broadcast it receives, whatever the
 * intent holds.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseOnReceiveReceiver extends BroadcastReceiver {
	final AuthenticateActivity activity;

	CloseOnReceiveReceiver(AuthenticateActivity authenticateActivity) {
		activity = authenticateActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
