/*
 * Runs an AlarmActivity's alarm loop on a background thread. Each pass sleeps alarmDelayMillis and
 * calls useRepeatDelay once while alarmCounter is zero. It plays the alarm while the controller
 * reports the service running; otherwise it ends the loop, stops the player and finishes the
 * activity.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.os.AsyncTask;

final class AlarmMonitorTask extends AsyncTask<Void, Void, Void> {
	final AlarmActivity activity;

	AlarmMonitorTask(AlarmActivity alarmActivity) {
		activity = alarmActivity;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		while(AlarmActivity.alarmRunning) {
			try {
				Thread.sleep(activity.alarmDelayMillis);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			if(activity.alarmCounter==0) {
				AlarmActivity.useRepeatDelay(activity);
				activity.alarmCounter++;
			}
			if(activity.controller.isServiceRunning()) {
				AlarmActivity.playAlarm(activity);
			} else {
				AlarmActivity.endAlarmLoop();
				if(activity.mediaPlayer!=null) {
					try {
						activity.mediaPlayer.stop();
					}catch(Exception ex) {
						
					}
					
				}
				this.activity.finish();
			}
		}
		return null;
	}
}
