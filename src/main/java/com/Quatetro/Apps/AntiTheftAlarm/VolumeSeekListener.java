package com.Quatetro.Apps.AntiTheftAlarm;

import android.media.AudioManager;
import android.widget.SeekBar;

/** Listens for the volume seek bar to be changed, and sets the music stream volume to match */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final ConfigureAlarmActivity activity;
	
	VolumeSeekListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		// set the music stream volume
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		// The text shows the raw progress, which reads as a percent only when the bar maximum is
		// 100.
		activity.volumePercentText.setText("" + progress);
	}
	
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		
	}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		
	}
	
}
