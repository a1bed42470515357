package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the store page of the premium app that the feature needs */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	
	final ConfigureAlarmActivity activity;
	
	DownloadClickListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The same package that isPremiumInstalled looks for.
		Intent download = new Intent(Intent.ACTION_VIEW);
		download.setData(Uri.parse("market://details?id=com.exampledev.Apps.PrivacyMasterPremium"));
		// Started through the activity because DialogInterface has no way to start an activity
		// itself.
		activity.startActivity(download);
	}
	
}
