/*
 * Launches WelcomeActivity under Robolectric and checks which screen it starts next, using
 * preference and service-state helpers inherited from PhoneHost.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends PhoneHost {

    /**
     * setup() runs the full create-to-resume lifecycle, so any redirect made on launch has already
     * happened when this returns.
     */
    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstLaunchOpensConfigureThenLaterLaunchOpensMain() {
        WelcomeActivity first = launch();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(ConfigureAlarmActivity.class.getName(), className(next));
        assertTrue(next.getBooleanExtra("key_first_time", false));
        assertTrue(prefs().getBoolean("key_app_open_first_time", false));
        assertTrue(first.isFinishing());

        // Preferences persist within the test, so the flag the first launch wrote routes this
        // launch to MainActivity.
        assertTrue(launch().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void launchWhileMonitoringWithPasscodeAsksForIt() {
        // Marks first-time setup as done and a passcode as required, so the running service
        // decides the route.
        prefs().edit().putBoolean("key_app_open_first_time", true).putBoolean("key_config_authenticate", true).commit();
        setServiceRunning(true);
        launch();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), className(next));
        assertTrue(next.getBooleanExtra("TriggeredByWidgetOrActivity", false));
    }
}
