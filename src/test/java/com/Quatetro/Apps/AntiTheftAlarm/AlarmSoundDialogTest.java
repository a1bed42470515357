/*
 * Checks the alarm sound chooser opened from the main screen: the list opens on the stored index,
 * and a tapped row replaces it only when OK is pressed.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AlarmSoundDialogTest extends PhoneHost {

    /** Opens the dialog from the main screen's Sound button, with the second siren saved. */
    private AlertDialog openWithSecondSirenSaved() {
        // Index 1 is stored first, so picking row 0 makes a change that can be seen.
        prefs().edit().putInt("key_config_alarm_sound_id", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's buttons act on ACTION_UP touches, so a raw touch is sent rather than a
        // click.
        touch(main.findViewById(R.id.b_alarm_sound), MotionEvent.ACTION_UP);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Row 0 is selected but not confirmed; each test then decides whether to confirm it.
        shadowOf(dialog).clickOnItem(0);
        return dialog;
    }

    @Test
    public void okStoresTheTappedRow() {
        press(openWithSecondSirenSaved(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("key_config_alarm_sound_id", -1));
    }

    @Test
    public void leavingWithoutOkKeepsTheStoredSound() {
        // Cancel must leave index 1 in place.
        openWithSecondSirenSaved().cancel();
        assertEquals(1, prefs().getInt("key_config_alarm_sound_id", -1));
    }
}
