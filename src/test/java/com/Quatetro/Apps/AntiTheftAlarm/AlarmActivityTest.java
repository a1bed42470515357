/*
 * Drives the alarm screen as shake detection opens it: the siren is registered with the shadow
 * media player, the monitoring service is reported as running and a volume of 6 is stored before
 * launch. Each test acts through the screen's keypad and stop button. A stop must do three things,
 * checked by assertStopped: stop the service, stop the player and finish the screen. The alarm
 * delay runs off the main thread, so waits go through await, which idles the main looper between
 * polls.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class AlarmActivityTest extends PhoneHost {

    /**
     * Read back after launch to prove the screen sets the music stream to the stored volume and
     * puts it back after it is changed.
     */
    private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    private AlarmActivity alarm;

    /** Opens the alarm screen while monitoring runs, as the shake detection opens it. */
    private void open(SharedPreferences.Editor settings) {
        // Has to run before the activity is built, or the shadow player has no media info for the
        // siren resource.
        addSiren();
        setServiceRunning(true);
        // Written before the build so the screen reads 6 during setup; commit writes at once, so
        // the value is stored before the next line runs.
        settings.putInt("key_config_volume", 6).commit();
        alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
    }

    private void tap(int id) {
        alarm.findViewById(id).performClick();
    }

    private String passcodeText() {
        return ((TextView) alarm.findViewById(R.id.et_passcode)).getText().toString();
    }

    private void assertStopped() {
        assertEquals(MONITORING, stoppedService());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(alarm.mediaPlayer).getState());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void sirenSoundsAfterTheDelayUntilStop() throws Exception {
        // A one-second delay, so right after setup the player must not be playing yet; await
        // allows about five seconds.
        open(prefs().edit().putInt("key_config_alarm_delay_secs", 1));
        assertFalse(alarm.mediaPlayer.isPlaying());
        await(() -> alarm.mediaPlayer.isPlaying());
        assertTrue(alarm.mediaPlayer.isLooping());
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Pausing the player and zeroing the volume stand in for outside interference; the wait
        // that follows passes only once the screen has restarted playback and set the volume back
        // to 6.
        alarm.mediaPlayer.pause();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        await(() -> alarm.mediaPlayer.isPlaying() && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 6);

        assertEquals("You are Caught!!!", ((TextView) alarm.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(View.GONE, alarm.findViewById(R.id.rl_authentication).getVisibility());
        // Back is consumed (true is returned), so the alarm can't be left that way.
        assertTrue(alarm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        tap(R.id.b_stop_alarm);
        assertStopped();
    }

    @Test
    public void anyTypedKeyStopsWithoutPasscode() {
        // Authentication is off by default, so the first digit tapped stops the alarm.
        open(prefs().edit());
        tap(R.id.b_5);
        assertStopped();
    }

    @Test
    public void keypadEditsThePasscodeAndOnlyTheRightOneStops() {
        // Passcode "12" with authentication on, which also makes the keypad area visible.
        open(prefs().edit().putBoolean("key_config_authenticate", true).putString("key_config_passcode", "12"));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.rl_authentication).getVisibility());
        tap(R.id.b_1);
        tap(R.id.b_3);
        assertEquals("13", passcodeText());
        tap(R.id.b_bkspace);
        assertEquals("1", passcodeText());
        tap(R.id.b_clear);
        assertEquals("", passcodeText());
        tap(R.id.b_1);
        tap(R.id.b_stop_alarm);
        // A wrong code keeps the screen open and only shows a toast.
        assertEquals("Warning: Invalid Passcode!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(alarm.isFinishing());
        tap(R.id.b_2);
        assertStopped();
    }

    @Test
    public void closesItselfWhenMonitoringStopsElsewhere() throws Exception {
        open(prefs().edit());
        await(() -> alarm.mediaPlayer.isPlaying());
        // Monitoring ends outside the screen; the screen must notice this without any input, stop
        // the player and clear alarmRunning.
        setServiceRunning(false);
        await(alarm::isFinishing);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(alarm.mediaPlayer).getState());
        assertFalse(AlarmActivity.alarmRunning);
    }

    @Test
    public void keepsTheScreenOnOnlyWhileShown() {
        // Registered as in open, so the player finds its media during setup.
        addSiren();
        assertScreenOnOnlyWhileResumed(Robolectric.buildActivity(AlarmActivity.class).setup());
    }
}
