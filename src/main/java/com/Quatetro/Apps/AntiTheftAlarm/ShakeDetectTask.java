package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * 
 * Background Asynchronous task to detect shake events and
 * trigger actions based on pre-defined configuration.
 * 
 */
final class ShakeDetectTask extends AsyncTask<Void, Void, Void> {
	
	final ShakeMonitoringService service;
	
	/**
	 * Constructor
	 * @param caller - The monitoring service that runs this task
	 */
	ShakeDetectTask(ShakeMonitoringService caller) {
		service = caller;
	}
	
	@Override
	protected Void doInBackground(final Void... params) {
		
		while (ShakeMonitoringService.serviceRunning) {
			try {
				// An interrupt is only logged, and the loop goes on until serviceRunning turns
				// false.
				Thread.sleep(service.intervalMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The first pass takes a baseline from the current reading; later passes compare
			// against it.
			if (service.sampleCount == 0) {
				ShakeMonitoringService.useSampleInterval(service);
				service.sampleCount++;
				service.baseline = service.sensorReading;
			}
			// Example: reading 12.6 against baseline 10 rounds to 3, which triggers when threshold
			// is 3 or less.
			if (Math.round(Math.abs(service.sensorReading - service.baseline)) >= service.threshold) {
				if (service.authenticate) {
					// ask the authenticate activity to close
					service.sendBroadcast(new Intent(
							"closeAuthenticateActivity"));
				}
				// Ends the loop after this pass, so the alarm opens once.
				ShakeMonitoringService.endDetectLoop();
				// start alarm activity
				Intent intent = new Intent(
						service.getApplicationContext(),
						AlarmActivity.class);
				// This is needed because the activity is started from a service context, which has
				// no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed when starting from a service context
				service.getApplicationContext().startActivity(
						intent);
				if (service.autoLock) {
					// start PrivacyMaster service
					Intent i = new Intent();
					i.putExtra("anti-theft", true);
					// The component is named by string, so nothing checks at build time that the
					// package exists.
					i.setClassName(
							"com.Quatetro.Apps.PrivacyMasterPremium",
							"com.Quatetro.Apps.PrivacyMasterPremium.PrivacyMasterService");
					service.startService(i);
				}
			}
		}
		return null;
	}
	
}
