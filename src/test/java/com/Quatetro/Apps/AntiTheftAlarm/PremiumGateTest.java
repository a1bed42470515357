/*
 * With the premium package absent, checking auto-lock is undone and a "Feature Not-Activated"
 * dialog shows. OK opens a store view for the premium package and cancel dismisses the dialog. The
 * screen keeps that dialog in featureDialog and shows it again on each attempt.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PremiumGateTest extends PhoneHost {

    @Test
    public void autoLockWithoutPremiumIsRefused() {
        ConfigureAlarmActivity screen = Robolectric.buildActivity(ConfigureAlarmActivity.class).setup().get();
        CheckBox autoLock = screen.findViewById(R.id.cb_autolock_data);
        AlertDialog dialog = screen.featureDialog;

        autoLock.setChecked(true);
        // The box is unchecked again at once, so auto-lock can't be enabled without the package.
        assertFalse(autoLock.isChecked());
        assertTrue(dialog.isShowing());
        assertEquals("Feature Not-Activated", shadowOf(dialog).getTitle().toString());
        // The positive button starts an ACTION_VIEW intent for the premium package's store page.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("market://details?id=com.exampledev.Apps.PrivacyMasterPremium", download.getDataString());

        // A second attempt shows the same dialog instance again.
        autoLock.setChecked(true);
        assertTrue(dialog.isShowing());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }
}
