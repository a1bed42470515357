/*
 * Sends the power-connected broadcast and checks that it starts monitoring and moves an open main
 * screen into its monitoring look, and that it starts nothing when auto-start on charge is off.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PowerConnectedReceiverTest extends PhoneHost {

    private void plugIn() {
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The broadcast is delivered only when the main looper runs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chargingStartsMonitoringAndUpdatesTheMainScreen() {
        MainActivity main = MainActivityTest.open();
        plugIn();
        assertEquals(MONITORING, startedService());
        MainActivityTest.assertShows(main, true);
    }

    @Test
    public void chargingWithAutoStartOffStartsNothing() {
        // Auto-start is on by default, so it is switched off here.
        prefs().edit().putBoolean("key_config_on_charge_enable", false).commit();
        plugIn();
        assertNull(startedService());
    }
}
