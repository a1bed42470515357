/*
 * Covers the passcode screen opened with the TriggeredByWidgetOrActivity extra. Its button reads
 * UNLOCK and back is swallowed. A wrong code shows a toast and keeps the screen open, while the
 * right code opens the main screen and finishes it. The screen also has to close on the
 * closeAuthenticateActivity broadcast and keep the display on only while resumed.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AuthenticateActivityTest extends PhoneHost {

    /** Opened as the widget and the launcher open it while monitoring with a passcode. */
    private AuthenticateActivity open() {
        // Passcode "12" with authentication on; the extra matches what the widget sets when it
        // asks for the code.
        prefs().edit().putBoolean("key_config_authenticate", true).putString("key_config_passcode", "12").commit();
        Intent intent = new Intent(app(), AuthenticateActivity.class).putExtra("TriggeredByWidgetOrActivity", true);
        return Robolectric.buildActivity(AuthenticateActivity.class, intent).setup().get();
    }

    @Test
    public void onlyTheRightCodeUnlocksToMain() {
        AuthenticateActivity auth = open();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.rl_authentication).getVisibility());
        Button unlock = auth.findViewById(R.id.b_stop_alarm);
        assertEquals("UNLOCK", unlock.getText().toString());
        assertTrue(auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // "1" alone is a wrong code.
        auth.findViewById(R.id.b_1).performClick();
        unlock.performClick();
        assertEquals("Warning: Invalid Passcode!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        // No second UNLOCK tap follows, so the screen accepts the code as soon as the typed text
        // matches "12".
        auth.findViewById(R.id.b_2).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void alarmBroadcastClosesIt() {
        AuthenticateActivity auth = open();
        // The broadcast the monitoring service sends when the alarm fires.
        app().sendBroadcast(new Intent("closeAuthenticateActivity"));
        ShadowLooper.idleMainLooper();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void keepsTheScreenOnOnlyWhileShown() {
        // Launched without the extra.
        assertScreenOnOnlyWhileResumed(Robolectric.buildActivity(AuthenticateActivity.class).setup());
    }
}
