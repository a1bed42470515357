/*
 * Foreground service that watches device motion during theft monitoring. onCreate sets up a
 * non-counted partial wake lock and a screen-off receiver, and records which sensors exist.
 * onStartCommand reads preferences, picks a threshold from the saved sensitivity label, goes
 * foreground, holds the wake lock, registers one sensor and starts a ShakeDetectTask.
 * onSensorChanged only stores the newest reading; serviceRunning and intervalMillis are the state
 * shared with the task.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

public class ShakeMonitoringService extends Service implements SensorEventListener {

    private static final String TAG = ShakeMonitoringService.class.getName();
    /**
     * Static, so every user sees one flag; onStartCommand sets it, and endDetectLoop or onDestroy
     * clears it.
     */
    static boolean serviceRunning = false;
    /**
     * Starts as the placement delay in ms (delaySecs * 1000, so 5 s gives 5000); useSampleInterval
     * sets it to 100.
     */
    int intervalMillis;
    int sampleCount;
    float baseline;
    /**
     * Newest raw reading: the orientation azimuth, or the sum of the accelerometer's x and y
     * values.
     */
    float sensorReading;

    private int delaySecs;
    private String sensitivityBand;
    private Notification notification = null;
    private PowerManager powerManager;
    private SensorManager sensorManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private ShakeDetectTask monitorTask = null;
    private AlarmWidgetProvider widgetProvider = new AlarmWidgetProvider();
    /**
     * 999 stays in force when the saved label matches no band, such as Not Sensitive, or when
     * neither sensor exists.
     */
    int threshold = 999;
    boolean authenticate = false;
    boolean autoLock = false;
    private boolean hasCompass = false;
    private boolean hasAccelerometer = false;

    public BroadcastReceiver screenOffReceiver = new MonitorController(this);

    static int useSampleInterval(ShakeMonitoringService service) {
        service.intervalMillis = 100;
        return 100;
    }

    static boolean endDetectLoop() {
        serviceRunning = false;
        return false;
    }

    /**
     * Registers for at most one sensor, preferring the orientation sensor when a compass exists;
     * with neither, it only shows a toast. The manager is fetched again if unregisterSensors set
     * it to null.
     */
    public final void registerSensors() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        try {
            if (hasCompass) {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
            } else if (hasAccelerometer) {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Toast.makeText(getApplicationContext(), "Your device doesn't have the required hardware to use this application.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Picks the same sensor as registerSensors, since both branch on the flags set in onCreate;
     * afterwards the manager is set to null.
     */
    public final void unregisterSensors() {
        try {
            if (hasCompass) {
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
            } else if (hasAccelerometer) {
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            }
            sensorManager = null;
        } catch (Exception ex) {
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.setReferenceCounted(false);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        PackageManager pkgMgr = getPackageManager();
        hasAccelerometer = pkgMgr.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        // These must be set before any start command, because the sensor choice, onSensorChanged
        // and the threshold table all branch on them.
        hasCompass = pkgMgr.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        unregisterSensors();
        if (wakeLock != null) {
            wakeLock.release();
        }
        // The flag is cleared here only if onStartCommand created a task.
        if (monitorTask != null) {
            serviceRunning = false;
        }
        stopForeground(true);
        widgetProvider.refreshWidget(getApplicationContext());
        Toast.makeText(getApplicationContext(), "Theft monitoring is stopped!!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes no comparison; it only keeps the newest value. For example, accelerometer x 0.4 and y
     * 1.1 give 1.5.
     */
    public void onSensorChanged(android.hardware.SensorEvent event) {
        if (hasCompass) {
            sensorReading = event.values[0];
        } else if (hasAccelerometer) {
            sensorReading = (event.values[0] + event.values[1]);
        }
    }

    /**
     * Reloads the preferences on every start. Thresholds for compass or accelerometer are
     * Very-High 5 or 1, High 11 or 2, Normal 31 or 3, Low 61 or 5; for example, High Sensitive on
     * a device with only an accelerometer gives 2.
     */
    public int onStartCommand(Intent intent, int flags, int startid) {

        SharedPreferences preferences = getSharedPreferences("KEYS", MODE_PRIVATE);
        delaySecs = preferences.getInt("key_config_delay_secs", 5);
        sensitivityBand = preferences.getString("key_config_sensitivity_band", "High Sensitive");
        authenticate = preferences.getBoolean("key_config_authenticate", false);
        autoLock = preferences.getBoolean("key_config_autolock", false);


        // The ticker text shows the placement delay; tapping the notification opens AlarmActivity
        // and reuses an instance already at the top.
        Notification notification = new Notification(R.drawable.icon_widgetlocked, "Theft monitoring will start in " + delaySecs + " secs.", System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, AlarmActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, "Anti-Theft-Alarm", "Active...", pendingIntent);
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        if (sensitivityBand.equalsIgnoreCase("Very-High Sensitive")) {
            if (hasCompass) {
                threshold = 5;
            } else if (hasAccelerometer) {
                threshold = 1;
            }
        } else if (sensitivityBand.equalsIgnoreCase("High Sensitive")) {
            if (hasCompass) {
                threshold = 11;
            } else if (hasAccelerometer) {
                threshold = 2;
            }
        } else if (sensitivityBand.equalsIgnoreCase("Normal Sensitive")) {
            if (hasCompass) {
                threshold = 31;
            } else if (hasAccelerometer) {
                threshold = 3;
            }
        } else if (sensitivityBand.equalsIgnoreCase("Low Sensitive")) {
            if (hasCompass) {
                threshold = 61;
            } else if (hasAccelerometer) {
                threshold = 5;
            }
        }

        // Ties the service to notification id 1; stopForeground(true) in onDestroy removes it.
        startForeground(1, notification);
        widgetProvider.showLockedWidget(getApplicationContext());

        // Not reference counted, so the single release in onDestroy ends it after any number of
        // start commands.
        wakeLock.acquire();
        registerSensors();

        monitorTask = new ShakeDetectTask(this);
        if (monitorTask != null) {
            this.intervalMillis = delaySecs * 1000;
            serviceRunning = true;
            monitorTask.execute();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return Service.START_STICKY;

    }

}
