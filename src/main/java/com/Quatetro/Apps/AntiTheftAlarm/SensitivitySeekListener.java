/*
 * Forwards every sensitivity seek bar change, whether made by the user or by code, to the activity
 * so its label shows the new progress value; touch start and stop do nothing.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.widget.SeekBar;

/** Listener for sensitivity seekbar */
final class SensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final ConfigureAlarmActivity activity;
	
	SensitivitySeekListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		activity.updateSensitivityLabel(progress);
	}
	
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		
	}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		
	}
	
	
}
