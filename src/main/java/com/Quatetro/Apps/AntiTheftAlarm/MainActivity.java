/*
 * Home screen that starts and stops theft monitoring through an AlarmSoundDialog helper when a
 * touch layout is tapped, and shows the state with eye images and a status line. onCreate puts the
 * views and context into static fields, so the static showActiveState and hideButtons can also be
 * called by PowerConnectedReceiver while isActive is true. onResume redraws the charge toggle and
 * the active or inactive look from the preferences and the service state. The charge button flips
 * key_config_on_charge_enable on click; the other buttons light up on ACTION_DOWN and act on
 * ACTION_UP.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Static so the static state methods can reach them; they point at the views from the most
     * recent onCreate.
     */
    private static Button configureButton;
    private static Button alarmSoundButton;
    private static Button powerEnabledButton;
    private static Button rateButton;
    private static Button moreButton;
    private static TextView statusText;
    private static ImageView rightEyeImage;
    private static ImageView leftEyeImage;

    /**
     * Set in onCreate; the static methods need it for the package check, so they must only run
     * after an onCreate.
     */
    private static Context appContext;

    private boolean chargeEnabled;
    /**
     * True between onStart and onStop; PowerConnectedReceiver checks it before touching the static
     * views.
     */
    public static boolean isActive = false;


    /**
     * Its isServiceRunning, startMonitoring and stopMonitoring drive the start/stop tap, and it
     * builds the sound dialog.
     */
    private AlarmSoundDialog monitor;

    private SharedPreferences prefs;
    private Vibrator vibrator;

    private RelativeLayout touchLayout;
    private AlertDialog soundDialog;

    /**
     * Changes the look only when the package check passes.
     */
    public static void showActiveState() {
        if (isAppInForeground(appContext)) {
            statusText.setText("Touch to Stop Theft Monitoring");
            leftEyeImage.setImageResource(R.drawable.lefteye_open);
            rightEyeImage.setImageResource(R.drawable.righteye_open);
        }
    }

    /**
     * Walks the running tasks and returns true at the first task whose base activity belongs to
     * this app's package, compared ignoring case; an empty list gives false.
     */
    private static boolean isAppInForeground(Context context) {

        boolean isInForeground = false;

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (context.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
                isInForeground = true;
                break;
            }
        }
        return isInForeground;
    }

    public static void hideButtons() {
        if (isAppInForeground(appContext)) {
            alarmSoundButton.setVisibility(View.INVISIBLE);
            powerEnabledButton.setVisibility(View.INVISIBLE);
            configureButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            rateButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the two public state methods these skip the package check; only this activity's own
     * code calls them.
     */
    private static void showInactiveState() {
        statusText.setText("Touch to Start Theft Monitoring");
        leftEyeImage.setImageResource(R.drawable.lefteye_close);
        rightEyeImage.setImageResource(R.drawable.righteye_close);
    }

    private static void showButtons() {
        alarmSoundButton.setVisibility(View.VISIBLE);
        powerEnabledButton.setVisibility(View.VISIBLE);
        configureButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only the charge button is registered for clicks. It reads the stored flag (default true)
     * rather than the field, flips it, swaps the image and commits; for example, stored true
     * becomes false and charger_off is shown.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_power_enabled:
                SharedPreferences.Editor editor = prefs.edit();
                chargeEnabled = prefs.getBoolean("key_config_on_charge_enable", true);
                if (chargeEnabled) {
                    Toast.makeText(this, "Auto Theft Monitoring while charging is disabled.", Toast.LENGTH_LONG).show();
                    MainActivity.powerEnabledButton.setBackgroundResource(R.drawable.charger_off);
                    editor.putBoolean("key_config_on_charge_enable", false);
                    editor.commit();
                } else {
                    Toast.makeText(this, "Theft Monitoring will be started automatically when you plugin-in your device for charging.", Toast.LENGTH_LONG).show();
                    MainActivity.powerEnabledButton.setBackgroundResource(R.drawable.charger_on);
                    editor.putBoolean("key_config_on_charge_enable", true);
                    editor.commit();
                }
                vibrator.vibrate(50);
                break;
        }
    }

    /**
     * Binds the views into the static fields. The charge button takes clicks, while the other
     * buttons and the touch layout take raw touches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // Gives the static methods, called from a receiver, a context for the package check.
        appContext = this;

        configureButton = (Button) findViewById(R.id.b_configure);
        alarmSoundButton = (Button) findViewById(R.id.b_alarm_sound);
        powerEnabledButton = (Button) findViewById(R.id.b_power_enabled);
        rateButton = (Button) findViewById(R.id.b_rate);
        moreButton = (Button) findViewById(R.id.b_more);

        rightEyeImage = (ImageView) findViewById(R.id.iv_right_eye);
        leftEyeImage = (ImageView) findViewById(R.id.iv_left_eye);

        touchLayout = (RelativeLayout) findViewById(R.id.rl_touch_layout);
        statusText = (TextView) findViewById(R.id.tv_start_stop_msg);

        powerEnabledButton.setOnClickListener(this);

        alarmSoundButton.setOnTouchListener(this);
        configureButton.setOnTouchListener(this);
        rateButton.setOnTouchListener(this);
        moreButton.setOnTouchListener(this);
        touchLayout.setOnTouchListener(this);

        prefs = getSharedPreferences("KEYS", MODE_PRIVATE);
        monitor = new AlarmSoundDialog(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-reads the charge flag and the service state on every return, since PowerConnectedReceiver
     * can start monitoring while the screen is away.
     */
    protected void onResume() {
        super.onResume();
        chargeEnabled = prefs.getBoolean("key_config_on_charge_enable", true);

        if (chargeEnabled) {
            powerEnabledButton.setBackgroundResource(R.drawable.charger_on);
        } else {
            powerEnabledButton.setBackgroundResource(R.drawable.charger_off);
        }

        if (monitor.isServiceRunning()) {
            showActiveState();
            hideButtons();
        } else {
            showInactiveState();
            showButtons();
        }
    }

    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * On the touch layout, ACTION_UP starts or stops monitoring depending on the service state. On
     * a button, ACTION_DOWN vibrates and shows the pressed image, and ACTION_UP restores it and
     * opens the sound dialog, settings, the more-apps gallery or the store page. The button
     * branches return false.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (v == touchLayout && event.getAction() == MotionEvent.ACTION_UP) {
            vibrator.vibrate(50);
            if (monitor.isServiceRunning()) {
                monitor.stopMonitoring();
                showInactiveState();
                showButtons();
            } else {
                monitor.startMonitoring();
                showActiveState();
                hideButtons();
            }
        } else if (v == alarmSoundButton) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibrator.vibrate(50);
                alarmSoundButton.setBackgroundResource(R.drawable.sound_on);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                alarmSoundButton.setBackgroundResource(R.drawable.sound_off);
                // A fresh dialog is built on every release.
                soundDialog = monitor.createSoundDialog();
                soundDialog.show();
            }
        } else if (v == configureButton) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibrator.vibrate(50);
                configureButton.setBackgroundResource(R.drawable.settings_on);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                configureButton.setBackgroundResource(R.drawable.settings_off);
                Intent configureIntent = new Intent(MainActivity.this,ConfigureAlarmActivity.class);
                startActivity(configureIntent);
            }
        } else if (v == moreButton) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibrator.vibrate(50);
                moreButton.setBackgroundResource(R.drawable.more_on);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                moreButton.setBackgroundResource(R.drawable.more_off);
                Intent intent = new Intent(MainActivity.this, MoreAppsGalleryActivity.class);
                startActivity(intent);
            }
        } else if (v == rateButton) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibrator.vibrate(50);
                rateButton.setBackgroundResource(R.drawable.star_on);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                rateButton.setBackgroundResource(R.drawable.star_off);
                Intent rate = new Intent(Intent.ACTION_VIEW);
                // The URI carries this app's own package name as the id parameter.
                rate.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(rate);
            }
        } else {
            // Consume other events (e.g. ACTION_DOWN on the touch layout) so ACTION_UP is delivered
            return true;
        }
        return false;
    }

}
