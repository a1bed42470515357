/*
 * Base for all the test classes here. It runs them under Robolectric and offers helpers that set
 * what the activity manager, media player and power manager report. After each test it clears the
 * app's static flags and waits for queued AsyncTask work to end, so loops from one test can't
 * reach into the next. The started-activity, started-service and stopped-service helpers take the
 * next recorded intent off its queue, so each call consumes one.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a phone would report, set on Robolectric's shadows, and the end of the app's background
 * loops and static flags after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneHost {

    /**
     * Compared with the component class names of started and stopped service intents.
     */
    static final String MONITORING = ShakeMonitoringService.class.getName();

    @After
    public void endLoops() throws Exception {
        // The flags are static and would otherwise carry into the next test; they are cleared
        // before the wait so loops that check them can end.
        ShakeMonitoringService.serviceRunning = false;
        AlarmActivity.alarmRunning = false;
        MainActivity.isActive = false;
        // The field is private, so it is set by reflection.
        ReflectionHelpers.setStaticField(AlarmWidgetProvider.class, "alarmActive", false);
        // AsyncTask runs its loops one after another: this waits until every one has ended.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        // Returns once the empty task has run; if it takes more than 10 seconds, a
        // TimeoutException fails the test.
        drained.get(10, TimeUnit.SECONDS);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Private preferences file named KEYS, read and written directly by the tests.
        return app().getSharedPreferences("KEYS", Context.MODE_PRIVATE);
    }

    static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Replaces the reported list: it is empty when false and holds one ShakeMonitoringService
     * entry when true.
     */
    static void setServiceRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), ShakeMonitoringService.class);
            services.add(info);
        }
        shadowOf(activityManager()).setServices(services);
    }

    static void setAppInForeground() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf(activityManager()).setTasks(List.of(task));
    }

    /**
     * Gives the shadow player a 1000 ms duration and no preparation delay for the siren resource
     * URI, so preparing it succeeds.
     */
    static void addSiren() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.siren1),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Waits for work on the background threads, running the main looper meanwhile. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 polls 50 ms apart, about five seconds; the assertion below fails the test if
        // the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A shown screen keeps the display on while resumed only, and again after a pause. */
    static void assertScreenOnOnlyWhileResumed(ActivityController<?> screen) {
        screen.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    static void touch(View view, int action) {
        // An event at time 0 and position 0,0 carrying only the given action, enough for views
        // that react to ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Taps a dialog button; the dialog acts on it through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static String className(Intent intent) {
        // Gives null when no intent was recorded, which lets tests use assertNull.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Takes the next started activity off the queue.
     */
    static String nextStartedClass() {
        return className(shadowOf(app()).getNextStartedActivity());
    }

    static String startedService() {
        return className(shadowOf(app()).getNextStartedService());
    }

    /**
     * Takes the next stopped service off the queue.
     */
    static String stoppedService() {
        return className(shadowOf(app()).getNextStoppedService());
    }
}
