/*
 * Routing screen with no lasting UI. On the first launch it records key_app_open_first_time and
 * opens ConfigureAlarmActivity with the first-time extra. Later, it opens AuthenticateActivity if
 * monitoring is running and passcode checking is on, and MainActivity otherwise. Every path
 * finishes this activity, so Back does not return to it.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

public class WelcomeActivity extends Activity {

    private AlarmSoundDialog alarmSoundDialog;
    private boolean authenticateEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_layout);

        alarmSoundDialog = new AlarmSoundDialog(getApplicationContext());

        SharedPreferences prefs = getSharedPreferences("KEYS", Context.MODE_PRIVATE);
        authenticateEnabled = prefs.getBoolean("key_config_authenticate", false);

        // The key is absent until the first launch writes true, so later launches take the else
        // branch.
        boolean openedBefore = prefs.getBoolean("key_app_open_first_time", false);
        if (!openedBefore) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("key_app_open_first_time", true);
            editor.commit();

            Intent configIntent = new Intent(WelcomeActivity.this, ConfigureAlarmActivity.class);
            configIntent.putExtra("key_first_time", true);
            startActivity(configIntent);
            WelcomeActivity.this.finish();
        } else {
            if (alarmSoundDialog.isServiceRunning() && authenticateEnabled) {
                Intent authenticationIntent = new Intent(WelcomeActivity.this, AuthenticateActivity.class);
                authenticationIntent.putExtra("TriggeredByWidgetOrActivity", true);
                startActivity(authenticationIntent);
                WelcomeActivity.this.finish();
            } else {
                Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(mainIntent);
                WelcomeActivity.this.finish();
            }
        }
    }
}
