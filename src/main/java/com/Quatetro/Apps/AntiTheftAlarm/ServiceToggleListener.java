package com.Quatetro.Apps.AntiTheftAlarm;

import android.widget.CompoundButton;

/** When auto-lock gets checked, keeps it checked only if the premium app is installed;
 * otherwise unchecks it and shows the feature dialog
 */
final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final ConfigureAlarmActivity activity;
	
	ServiceToggleListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Unchecking does nothing here; only a check is vetted against the premium app.
		if (isChecked) {
			if (activity.isPremiumInstalled()) {
				activity.autolockCheckBox.setChecked(true);
			} else {
				// Reverting to unchecked calls this listener again with false, which the outer
				// check ignores.
				activity.autolockCheckBox.setChecked(false);
				activity.featureDialog.show();
			}
		}
	}
	
}
