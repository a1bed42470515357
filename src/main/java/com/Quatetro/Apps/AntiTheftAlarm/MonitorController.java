package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Registered by ShakeMonitoringService for the screen-off broadcast: registers the service's
 * sensor again and makes sure monitoring is running.
 */
final class MonitorController extends BroadcastReceiver {
	final ShakeMonitoringService service;
	final AlarmSoundDialog monitor;

	MonitorController(ShakeMonitoringService monitoringService) {
		service = monitoringService;
		monitor = new AlarmSoundDialog(monitoringService);
	}

	public final void onReceive(Context context, Intent intent) {
		// Unregistering first means the listener ends up registered again even if screen-off
		// already dropped it.
		service.unregisterSensors();
		service.registerSensors();
		// Posted to the main looper, so monitoring starts on the main thread after onReceive
		// returns.
		new Handler(Looper.getMainLooper()).post(new StartMonitoringRunnable(this));
	}
}
