/*
 * Settings screen for the values kept in the "KEYS" shared preferences. onCreate binds the views,
 * sizes the volume bar to the music stream, builds the sound and feature dialogs and attaches
 * listener objects. onResume then loads saved values, or defaults, into the widgets, so stored
 * settings override what onCreate set up. onClick checks the inputs and commits every setting in
 * one editor; on the first-run path it then opens MainActivity and closes itself.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class ConfigureAlarmActivity extends Activity implements View.OnClickListener {

    /**
     * soundIndex indexes this array; onCreate resets a saved index that falls outside it to 0.
     */
    static final CharSequence[] soundNames = new CharSequence[]{"Siren"};
    private EditText placementDelayInput;
    private EditText alarmDelayInput;
    EditText passcodeInput;
    CheckBox autolockCheckBox;
    private CheckBox passcodeCheckBox;
    private CheckBox chargeCheckBox;
    private SeekBar sensitivitySeekBar;
    private SeekBar volumeSeekBar;
    AudioManager audioManager = null;

    /**
     * Comes from the key_first_time extra; when true, a successful save moves on to MainActivity
     * and closes this screen.
     */
    private boolean firstTime = false;
    int soundIndex;
    TextView volumePercentText;
    TextView selectedSoundText;

    AlertDialog featureDialog;

    TextView passcodeLabel;

    private TextView sensitivityBandText;
    private TextView sensitivityWarningText;

    private Button saveButton;
    private Button selectSoundButton;
    private AlertDialog soundDialog;
    private Vibrator vibrator;

    /**
     * Maps a seek value to a band label: 90 and above is Very-High, 60 to 89 High, 40 to 59
     * Normal, 5 to 39 Low, anything lower Not Sensitive; only the top band shows the warning. For
     * example, 70 gives High Sensitive. The label text is saved as key_config_sensitivity_band and
     * ShakeMonitoringService matches that exact text to pick its threshold, so the strings here
     * and there must stay in step; Not Sensitive matches none of them there.
     */
    final void updateSensitivityLabel(int value) {
        if (value >= 90) {
            sensitivityWarningText.setVisibility(View.VISIBLE);
            sensitivityBandText.setText("Very-High Sensitive");
        } else if (value >= 60 && value < 90) {
            sensitivityWarningText.setVisibility(View.GONE);
            sensitivityBandText.setText("High Sensitive");
        } else if (value >= 40 && value < 60) {
            sensitivityWarningText.setVisibility(View.GONE);
            sensitivityBandText.setText("Normal Sensitive");
        } else if (value >= 5 && value < 40) {
            sensitivityWarningText.setVisibility(View.GONE);
            sensitivityBandText.setText("Low Sensitive");
        } else {
            sensitivityWarningText.setVisibility(View.GONE);
            sensitivityBandText.setText("Not Sensitive");
        }
    }

    /**
     * Asks the package manager for the named package's application info; a NameNotFoundException
     * means it is not installed and yields false.
     */
    final boolean isPremiumInstalled() {
        boolean isInstalled = false;
        try {
            getPackageManager().getApplicationInfo("com.exampledev.Apps.PrivacyMasterPremium", 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        return isInstalled;
    }

    public void onClick(View view) {
        if (view == saveButton) {
            // Save the configurations
            boolean canProceed = true;
            // All three checks run before deciding, so every missing field gets its own toast. A
            // delay takes one to six digits, so it still fits an int once counted in milliseconds.
            if (!placementDelayInput.getText().toString().matches("\\d{1,6}")) {
                Toast.makeText(getApplicationContext(), "Enter Phone placement delay in secs!", Toast.LENGTH_SHORT).show();
                canProceed = false;
            }
            if (!alarmDelayInput.getText().toString().matches("\\d{1,6}")) {
                Toast.makeText(getApplicationContext(), "Enter Alarm activation delay in secs!", Toast.LENGTH_SHORT).show();
                canProceed = false;
            }

            // The passcode is required only while the passcode box is checked; otherwise whatever
            // the field holds, even empty, is still saved.
            if (passcodeCheckBox.isChecked()) {
                if (passcodeInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Passcode!", Toast.LENGTH_SHORT).show();
                    canProceed = false;
                }
            }

            if (canProceed) {
                vibrator.vibrate(50);
                SharedPreferences preferences = getSharedPreferences("KEYS", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // parseInt cannot throw here because both fields passed the digit check. For
                // example, "30" is stored as 30, which ShakeMonitoringService turns into a 30000
                // ms placement delay.
                editor.putInt("key_config_delay_secs", Integer.parseInt(placementDelayInput.getText().toString()));
                editor.putInt("key_config_alarm_delay_secs", Integer.parseInt(alarmDelayInput.getText().toString()));
                editor.putInt("key_config_alarm_sound_id", soundIndex);
                editor.putString("key_config_passcode", passcodeInput.getText().toString());
                // Stores the label text rather than the number, because the service chooses its
                // threshold by comparing this text.
                editor.putString("key_config_sensitivity_band", sensitivityBandText.getText().toString());
                editor.putInt("key_config_sensitivity", sensitivitySeekBar.getProgress());
                editor.putInt("key_config_volume", volumeSeekBar.getProgress());
                editor.putBoolean("key_config_authenticate", passcodeCheckBox.isChecked());
                editor.putBoolean("key_config_autolock", autolockCheckBox.isChecked());
                editor.putBoolean("key_config_on_charge_enable", chargeCheckBox.isChecked());
                // commit writes synchronously, so the values are stored before MainActivity or the
                // service next reads them.
                editor.commit();
                Toast.makeText(getApplicationContext(), "Your Configurations are saved successfully!", Toast.LENGTH_SHORT).show();

                // Only on the first-run path; otherwise the screen stays open after saving.
                if (firstTime) {
                    Intent intent = new Intent(ConfigureAlarmActivity.this, MainActivity.class);
                    startActivity(intent);
                    ConfigureAlarmActivity.this.finish();
                }
            }
        } else if (view == selectSoundButton) {
            soundDialog.show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.configure_layout);
        placementDelayInput = (EditText) findViewById(R.id.et_delay_time);
        alarmDelayInput = (EditText) findViewById(R.id.et_alarm_delay_time);
        passcodeInput = (EditText) findViewById(R.id.et_passcode);
        passcodeCheckBox = (CheckBox) findViewById(R.id.cb_enable_passcode);
        autolockCheckBox = (CheckBox) findViewById(R.id.cb_autolock_data);
        chargeCheckBox = (CheckBox) findViewById(R.id.cb_enable_oncharging);
        sensitivitySeekBar = (SeekBar) findViewById(R.id.sb_sentivity);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_alarm_volume);
        saveButton = (Button) findViewById(R.id.b_save);
        selectSoundButton = (Button) findViewById(R.id.b_select_sound);
        selectedSoundText = (TextView) findViewById(R.id.tv_selected_sound);
        passcodeLabel = (TextView) findViewById(R.id.tv_label_passcode);
        sensitivityBandText = (TextView) findViewById(R.id.tv_sensitivity_percent);
        volumePercentText = (TextView) findViewById(R.id.tv_alarm_volume_percent);
        sensitivityWarningText = (TextView) findViewById(R.id.tv_sensitivity_warning);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume bar uses the music stream's own step range, so its progress is a step count,
        // not a percent. For example, a max of 15 and a current level of 9 give progress 9 and a
        // label of 9. onResume then replaces this with the saved key_config_volume, default 80,
        // which the bar clamps to its max.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(curVolume);
        // Sets the band label from the layout's starting progress until onResume applies the saved
        // value.
        updateSensitivityLabel(sensitivitySeekBar.getProgress());
        volumePercentText.setText(volumeSeekBar.getProgress() + "");

        saveButton.setOnClickListener(this);
        selectSoundButton.setOnClickListener(this);

        AlertDialog.Builder createSoundDialog = new AlertDialog.Builder(this);
        AlertDialog.Builder createFeatureDialog = new AlertDialog.Builder(this);

        SharedPreferences preferences = getSharedPreferences("KEYS", MODE_PRIVATE);
        soundIndex = preferences.getInt("key_config_alarm_sound_id", 0);

        // Intents without extras, such as the one from MainActivity, give null here, leaving
        // firstTime false.
        Bundle b = getIntent().getExtras();

        if (b != null) {
            firstTime = b.getBoolean("key_first_time", false);
        }

        // With one sound, any saved index above 0 is reset to 0 before the dialog uses it as its
        // checked item.
        if ((soundNames.length - 1) >= soundIndex) {
            selectedSoundText.setText(soundNames[soundIndex]);
        } else {
            soundIndex = 0;
        }

        // create sound dialog
        createSoundDialog.setTitle("Select Alarm Sound");
        createSoundDialog.setPositiveButton("OK", new DismissClickListener(this));
        createSoundDialog.setSingleChoiceItems(soundNames, soundIndex, new SoundChoiceListener(this));
        soundDialog = createSoundDialog.create();

        passcodeCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this));

        createFeatureDialog.setTitle("Feature Not-Activated");
        createFeatureDialog
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("Please download 'Privacy Master Premium' from Google Play Store to activate this feature.")
                .setCancelable(false)
                .setPositiveButton("Download", new DownloadClickListener(this))
                .setNegativeButton("Not Now", new CancelClickListener(this));
        featureDialog = createFeatureDialog.create();

        autolockCheckBox.setOnCheckedChangeListener(new ServiceToggleListener(this));

        sensitivitySeekBar.setOnSeekBarChangeListener(new SensitivitySeekListener(this));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after onCreate and again on every return to the screen. Saved values or defaults (5 s
     * placement delay, 0 s alarm delay, sensitivity 70, volume 80, charge start on) are written
     * into the widgets, so edits that were never saved are replaced.
     */
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("KEYS", MODE_PRIVATE);
        int delaySecs = preferences.getInt("key_config_delay_secs", 5);
        int alarmDelaySecs = preferences.getInt("key_config_alarm_delay_secs", 0);
        String passcode = preferences.getString("key_config_passcode", "123");
        int sensitivity = preferences.getInt("key_config_sensitivity", 70);
        String sensitivityBand = preferences.getString("key_config_sensitivity_band", "High Sensitive");
        int volume = preferences.getInt("key_config_volume", 80);
        boolean authenticate = preferences.getBoolean("key_config_authenticate", false);
        boolean enableOnCharging = preferences.getBoolean("key_config_on_charge_enable", true);
        boolean autolock = preferences.getBoolean("key_config_autolock", false);

        placementDelayInput.setText(delaySecs + "");
        alarmDelayInput.setText(alarmDelaySecs + "");
        passcodeInput.setText(passcode);
        sensitivitySeekBar.setProgress(sensitivity);
        volumeSeekBar.setProgress(volume);
        passcodeCheckBox.setChecked(authenticate);
        autolockCheckBox.setChecked(autolock);
        chargeCheckBox.setChecked(enableOnCharging);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

}
