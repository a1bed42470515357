/*
 * Tests the main screen. Touching the touch area toggles monitoring; while monitoring, the status
 * text and eye images change and the five option buttons hide. The charger button flips the
 * auto-start-on-charge setting, and the other buttons open their screens. open and assertShows are
 * static so PowerConnectedReceiverTest can check the same screen state.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends PhoneHost {

    /**
     * While monitoring these are made INVISIBLE, not GONE, so the layout keeps their space.
     */
    static final int[] BUTTONS = {R.id.b_alarm_sound, R.id.b_power_enabled, R.id.b_configure, R.id.b_rate, R.id.b_more};

    static MainActivity open() {
        // Reports a task whose base activity is MainActivity before the screen is built.
        setAppInForeground();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Checks the status text, eyes and buttons against the monitoring state. */
    static void assertShows(MainActivity main, boolean monitoring) {
        assertEquals(monitoring ? "Touch to Stop Theft Monitoring" : "Touch to Start Theft Monitoring",
                ((TextView) main.findViewById(R.id.tv_start_stop_msg)).getText().toString());
        assertEquals(monitoring ? R.drawable.lefteye_open : R.drawable.lefteye_close,
                resId(((ImageView) main.findViewById(R.id.iv_left_eye)).getDrawable()));
        assertEquals(monitoring ? R.drawable.righteye_open : R.drawable.righteye_close,
                resId(((ImageView) main.findViewById(R.id.iv_right_eye)).getDrawable()));
        for (int id : BUTTONS) {
            assertEquals(monitoring ? View.INVISIBLE : View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void touchStartsThenStopsMonitoring() {
        MainActivity main = open();
        View area = main.findViewById(R.id.rl_touch_layout);
        assertShows(main, false);

        // The touch area acts on ACTION_UP: it starts the service and switches the screen to its
        // monitoring look.
        touch(area, MotionEvent.ACTION_UP);
        assertEquals(MONITORING, startedService());
        assertShows(main, true);

        // The activity manager reports the service, so the screen treats monitoring as active and
        // the next touch stops it.
        setServiceRunning(true);
        touch(area, MotionEvent.ACTION_UP);
        assertEquals(MONITORING, stoppedService());
        assertShows(main, false);
    }

    @Test
    public void chargerButtonFlipsAutoStart() {
        MainActivity main = open();
        View charger = main.findViewById(R.id.b_power_enabled);
        // With nothing stored, auto-start on charge shows as on.
        assertEquals(R.drawable.charger_on, resId(charger.getBackground()));

        charger.performClick();
        // The default passed here is true, so a false result proves false was written.
        assertFalse(prefs().getBoolean("key_config_on_charge_enable", true));
        assertEquals("Auto Theft Monitoring while charging is disabled.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.charger_off, resId(charger.getBackground()));

        charger.performClick();
        // The default passed here is false, so a true result proves true was written.
        assertTrue(prefs().getBoolean("key_config_on_charge_enable", false));
        assertEquals("Theft Monitoring will be started automatically when you plugin-in your device for charging.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.charger_on, resId(charger.getBackground()));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = open();
        touch(main.findViewById(R.id.b_configure), MotionEvent.ACTION_UP);
        assertEquals(ConfigureAlarmActivity.class.getName(), nextStartedClass());

        touch(main.findViewById(R.id.b_more), MotionEvent.ACTION_UP);
        assertEquals(MoreAppsGalleryActivity.class.getName(), nextStartedClass());

        touch(main.findViewById(R.id.b_rate), MotionEvent.ACTION_UP);
        Intent rate = shadowOf(app()).getNextStartedActivity();
        // Rate opens this app's own store page.
        assertEquals("market://details?id=com.Quatetro.Apps.AntiTheftAlarm", rate.getDataString());
    }
}
