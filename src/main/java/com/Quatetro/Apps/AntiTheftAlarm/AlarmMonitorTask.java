package com.Quatetro.Apps.AntiTheftAlarm;

import android.os.AsyncTask;

final class AlarmMonitorTask extends AsyncTask<Void, Void, Void> {
	final AlarmActivity activity;

	private AlarmMonitorTask(AlarmActivity alarmActivity) {
		activity = alarmActivity;
	}

	AlarmMonitorTask(AlarmActivity alarmActivity, byte marker) {
		this(alarmActivity);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Loops for as long as the flag stays set, sleeping alarmDelayMillis between checks.
		while(AlarmActivity.alarmStopped) {
			try {
				Thread.sleep(activity.alarmDelayMillis);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			// The counter makes this first-pass step run only once.
			if(activity.alarmCounter==0) {
				AlarmActivity.access$400(activity);
				activity.alarmCounter++;
			}
			// Once the service stops, the sound is stopped and the alarm screen is closed.
			if(activity.controller.isServiceRunning()) {
				AlarmActivity.access$700(activity);
			} else {
				AlarmActivity.access$300();
				AlarmMonitorTask localAlarmMonitorTask = activity.alarmTask;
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
