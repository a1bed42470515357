/*
 * Keeps the passcode label and input in step with a check box, showing both when it is checked and
 * removing both when it is not.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.view.View;
import android.widget.CompoundButton;

/** Shows/hides the passcode field in response to the check mark being checked/unchecked */
final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final ConfigureAlarmActivity activity;
	
	VisibilityToggleListener(ConfigureAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			activity.passcodeLabel.setVisibility(View.VISIBLE);
			activity.passcodeInput.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE frees the space these views take up, so the views below
			// them move up while the passcode is hidden.
			activity.passcodeLabel.setVisibility(View.GONE);
			activity.passcodeInput.setVisibility(View.GONE);
		}
	}
	
}
