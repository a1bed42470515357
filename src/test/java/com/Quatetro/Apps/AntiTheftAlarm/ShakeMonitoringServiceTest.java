/*
 * Starts the monitoring service as the system would, with chosen sensor features, and feeds it
 * accelerometer events. The tests check the threshold for each band and sensor, the alarm launch,
 * cleanup on stop, re-registration on screen-off, and the hand-off to the premium service when
 * auto-lock is on. The service first records a baseline sample (sampleCount reaches 1) and the
 * events sent after it are what fire the alarm. Placement delay is set to 0 before each test, so
 * sampling starts without waiting.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class ShakeMonitoringServiceTest extends PhoneHost {

    private final SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);

    @Before
    public void noPlacementDelay() {
        prefs().edit().putInt("key_config_delay_secs", 0).commit();
    }

    /** Monitoring started as the system starts the service, on a phone with the given sensors. */
    private ServiceController<ShakeMonitoringService> start(boolean compass, boolean accelerometer) {
        // Only the feature flags differ between cases; both sensor types are added each time, so
        // the flags alone decide which sensor the service uses.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, compass);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, accelerometer);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // startCommand with flags 0 and start id 1.
        return Robolectric.buildService(ShakeMonitoringService.class).create().startCommand(0, 1);
    }

    /** Waits for the baseline, then moves the phone along x. */
    private void shake(ShakeMonitoringService service, float x) throws InterruptedException {
        // The event must come after the baseline, or it would become the baseline.
        await(() -> service.sampleCount == 1);
        Thread.sleep(50);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Movement on x only, with y and z at 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, 0, 0}).build());
    }

    @Test
    public void movementAtTheThresholdOpensTheAlarm() throws Exception {
        prefs().edit().putBoolean("key_config_authenticate", true).commit();
        ShakeMonitoringService service = start(false, true).get();
        // No band is stored, so this is the default; the table below gives 2 for the "High
        // Sensitive" band on the accelerometer.
        assertEquals(2, service.threshold);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(sensors).hasListener(service));

        // A move of 1.6 on x fires the alarm with threshold 2.
        shake(service, 1.6f);
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent alarm = shadowOf(app()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), className(alarm));
        // The new-task flag is needed because the activity is started from a service, not from an
        // activity.
        assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Firing the alarm clears serviceRunning.
        assertFalse(ShakeMonitoringService.serviceRunning);
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "closeAuthenticateActivity".equals(i.getAction())));
        // The premium package is absent, so no other service is started.
        assertNull(startedService());
    }

    @Test
    public void thresholdFollowsBandAndSensor() throws Exception {
        String[] bands = {"Very-High Sensitive", "High Sensitive", "Normal Sensitive", "Low Sensitive", "Not Sensitive"};
        // For each band, the compass thresholds come first and the accelerometer thresholds
        // follow; "Not Sensitive" gives 999 for both.
        int[] compass = {5, 11, 31, 61, 999};
        int[] accelerometer = {1, 2, 3, 5, 999};
        for (int i = 0; i < bands.length; i++) {
            prefs().edit().putString("key_config_sensitivity_band", bands[i]).commit();
            assertEquals(compass[i], start(true, false).get().threshold);
            // Ends each started service's loop before the next start, so two services never sample
            // at once.
            endLoops();
            assertEquals(accelerometer[i], start(false, true).get().threshold);
            endLoops();
        }
        // With neither feature, the service shows the missing-hardware toast.
        start(false, false);
        assertEquals("Your device doesn't have the required hardware to use this application.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopReleasesSensorAndWakeLock() {
        ServiceController<ShakeMonitoringService> controller = start(false, true);
        ShakeMonitoringService service = controller.get();
        // A second start command, start id 2, then destroy; together they must remove the
        // listener, release the wake lock, clear the flag and show the stop toast.
        controller.startCommand(0, 2).destroy();
        assertFalse(shadowOf(sensors).hasListener(service));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(ShakeMonitoringService.serviceRunning);
        assertEquals("Theft monitoring is stopped!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffRegistersTheSensorAgainAndKeepsMonitoring() {
        ShakeMonitoringService service = start(false, true).get();
        // The listener is removed by hand, so the check below can only pass if the screen-off
        // receiver adds it again.
        sensors.unregisterListener(service);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(sensors).hasListener(service));
        // The receiver also asks for the service to start again.
        assertEquals(MONITORING, startedService());
    }

    @Test
    public void autoLockBehindPremiumStartsPrivacyMasterOnAlarm() throws Exception {
        PackageInfo premium = new PackageInfo();
        premium.packageName = "com.exampledev.Apps.PrivacyMasterPremium";
        // With the premium package installed, the box stays checked with no dialog, and save
        // stores auto-lock as on.
        shadowOf(app().getPackageManager()).installPackage(premium);
        ConfigureAlarmActivity configure = Robolectric.buildActivity(ConfigureAlarmActivity.class).setup().get();
        CheckBox autoLock = configure.findViewById(R.id.cb_autolock_data);
        autoLock.setChecked(true);
        assertTrue(autoLock.isChecked());
        assertFalse(configure.featureDialog.isShowing());
        configure.findViewById(R.id.b_save).performClick();

        ShakeMonitoringService service = start(false, true).get();
        // 3 on x is over threshold 2.
        shake(service, 3f);
        await(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent privacyMaster = shadowOf(app()).getNextStartedService();
        assertEquals("com.Quatetro.Apps.PrivacyMasterPremium.PrivacyMasterService",
                className(privacyMaster));
        // The hand-off intent carries the anti-theft extra set to true.
        assertTrue(privacyMaster.getBooleanExtra("anti-theft", false));
    }
}
