/*
 * Exercises the settings screen. It checks the defaults it shows, the sensitivity bar naming bands
 * and the volume bar setting the music stream, the passcode box showing or hiding its field, and
 * the sound chooser. It also checks that each bad field stops the save with its own toast, and
 * that a first-run save stores every key and moves on to the main screen. open keeps the built
 * screen in a field, so the helpers always act on the screen opened last.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfigureAlarmActivityTest extends PhoneHost {

    private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    private ConfigureAlarmActivity screen;

    private ConfigureAlarmActivity open(boolean firstTime) {
        // With a maximum of 100, the bar progress and the stream volume share one scale in the
        // checks below, for example progress 7 giving volume 7.
        shadowOf(audio).setStreamMaxVolume(100);
        Intent intent = new Intent(app(), ConfigureAlarmActivity.class);
        if (firstTime) {
            // The first-time extra makes save go on to the main screen and finish, instead of
            // staying.
            intent.putExtra("key_first_time", true);
        }
        return screen = Robolectric.buildActivity(ConfigureAlarmActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void save() {
        screen.findViewById(R.id.b_save).performClick();
    }

    @Test
    public void showsDefaultsAndSavesThemWithoutLeaving() {
        open(false);
        // Defaults with empty preferences: a placement delay of 5, an alarm delay of 0,
        // sensitivity 70 in the "High Sensitive" band and volume 80.
        assertEquals("5", text(R.id.et_delay_time));
        assertEquals("0", text(R.id.et_alarm_delay_time));
        assertEquals(70, ((SeekBar) screen.findViewById(R.id.sb_sentivity)).getProgress());
        assertEquals("High Sensitive", text(R.id.tv_sensitivity_percent));
        assertEquals(80, ((SeekBar) screen.findViewById(R.id.sb_alarm_volume)).getProgress());

        // Outside first run, save shows a toast, stores the values and leaves the screen open.
        save();
        assertEquals("Your Configurations are saved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(5, prefs().getInt("key_config_delay_secs", -1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void barsNameTheirBandAndSetTheVolume() {
        open(false);
        SeekBar sensitivity = screen.findViewById(R.id.sb_sentivity);
        View warning = screen.findViewById(R.id.tv_sensitivity_warning);
        // Sampled progress values, high to low; 70 by default also reads as High, so the band
        // edges lie between these samples.
        String[] bands = {"Very-High Sensitive", "High Sensitive", "Normal Sensitive", "Low Sensitive", "Not Sensitive"};
        int[] values = {90, 60, 40, 5, 4};
        for (int i = 0; i < values.length; i++) {
            sensitivity.setProgress(values[i]);
            assertEquals(bands[i], text(R.id.tv_sensitivity_percent));
            // Of these samples only the Very-High band shows the warning.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, warning.getVisibility());
        }

        ((SeekBar) screen.findViewById(R.id.sb_alarm_volume)).setProgress(7);
        // Moving the volume bar writes the music stream at once and shows the raw number.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("7", text(R.id.tv_alarm_volume_percent));
    }

    @Test
    public void passcodeBoxShowsOrHidesTheField() {
        open(false);
        // True, then false, so both directions of the toggle are checked.
        for (boolean checked : new boolean[] {true, false}) {
            ((CheckBox) screen.findViewById(R.id.cb_enable_passcode)).setChecked(checked);
            for (int id : new int[] {R.id.tv_label_passcode, R.id.et_passcode}) {
                assertEquals(checked ? View.VISIBLE : View.GONE, screen.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void selectSoundShowsTheTappedName() {
        open(false);
        ((TextView) screen.findViewById(R.id.tv_selected_sound)).setText("");
        screen.findViewById(R.id.b_select_sound).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The name shows as soon as the row is tapped, before OK.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("Siren", text(R.id.tv_selected_sound));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachEmptyOrOversizedFieldGetsItsToastAndNothingIsStored() {
        // Three empty fields, then an alarm delay of 3000000 that is too large; the last case
        // shares the alarm-delay toast.
        int[] fields = {R.id.et_delay_time, R.id.et_alarm_delay_time, R.id.et_passcode, R.id.et_alarm_delay_time};
        String[] toasts = {"Enter Phone placement delay in secs!", "Enter Alarm activation delay in secs!", "Enter Passcode!",
                "Enter Alarm activation delay in secs!"};
        for (int i = 0; i < fields.length; i++) {
            open(false);
            ((CheckBox) screen.findViewById(R.id.cb_enable_passcode)).setChecked(true);
            // Indexes 0 to 2 are emptied; index 3 gets the oversized value.
            type(fields[i], i < 3 ? "" : "3000000");
            save();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Nothing stored proves validation stops the save before any write; it also keeps each
            // pass of the loop independent.
            assertTrue(prefs().getAll().isEmpty());
        }
    }

    @Test
    public void firstRunSaveStoresEverythingAndOpensMain() {
        open(true);
        type(R.id.et_delay_time, "3");
        type(R.id.et_alarm_delay_time, "2");
        ((CheckBox) screen.findViewById(R.id.cb_enable_passcode)).setChecked(true);
        type(R.id.et_passcode, "1234");
        ((SeekBar) screen.findViewById(R.id.sb_sentivity)).setProgress(95);
        ((SeekBar) screen.findViewById(R.id.sb_alarm_volume)).setProgress(9);
        ((CheckBox) screen.findViewById(R.id.cb_enable_oncharging)).setChecked(false);
        save();

        // The full stored map: the band is stored as text derived from progress 95, the sound id
        // stays at 0 and auto-lock stays false.
        assertEquals(Map.of("key_config_delay_secs", 3, "key_config_alarm_delay_secs", 2, "key_config_alarm_sound_id", 0,
                "key_config_passcode", "1234", "key_config_sensitivity_band", "Very-High Sensitive",
                "key_config_sensitivity", 95, "key_config_volume", 9, "key_config_authenticate", true,
                "key_config_autolock", false, "key_config_on_charge_enable", false), prefs().getAll());
        // First run opens the main screen and finishes the settings screen.
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertTrue(screen.isFinishing());
    }
}
