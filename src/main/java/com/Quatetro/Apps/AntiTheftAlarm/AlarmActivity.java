/*
 * Shows a full-screen alarm that loops a siren until it is dismissed, optionally behind a passcode
 * typed on an on-screen keypad. onCreate reads the settings from the "KEYS" preferences, builds
 * the MediaPlayer, sets alarmDelayMillis and the shared alarmRunning flag, and then executes an
 * AlarmMonitorTask that holds this activity. That task can reach back through the static helpers
 * useRepeatDelay, playAlarm and endAlarmLoop. Each keypad tap rewrites passcodeField, and each
 * rewrite runs onTextChanged, so the alarm can stop as soon as the right digits are present.
 * stopAlarm stops monitoring through AlarmSoundDialog, clears the flag, stops playback and
 * finishes.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The activity is both the click listener and the text watcher, so keypad taps and passcode edits
 * both lead into the same stop checks.
 */
public class AlarmActivity extends Activity implements TextWatcher,
		View.OnClickListener {

	private Button clearButton;
	private Button backspaceButton;
	private Button stopAlarmButton;
	private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
	private TextView labelView;
	private RelativeLayout authLayout;
	private EditText passcodeField;

	/**
	 * Scratch value used only by the backspace branch of onClick.
	 */
	private int passcodeLength;
	private String passcode;
	private boolean authenticationEnabled = false;
	
	private int alarmDelaySecs;
	/**
	 * Package-visible so the static helpers can change it. onCreate sets it to the configured
	 * delay in milliseconds (for example, 5 s gives 5000), and useRepeatDelay later replaces it
	 * with 500.
	 */
	int alarmDelayMillis;
	int alarmCounter;
	/**
	 * Read from preferences, defaulting to 15, and reapplied to STREAM_MUSIC on every playAlarm
	 * call.
	 */
	int alarmVolume;
	private int soundId;
	
	AudioManager audioManager = null;
	MediaPlayer mediaPlayer = null;
	private AuthenticateActivity authenticateActivity = new AuthenticateActivity();
	
	AlarmMonitorTask alarmTask; 
    AlarmSoundDialog controller;
    
    /**
     * Static, so it is shared across instances. It is set to true in onCreate just before the task
     * executes, and cleared by stopAlarm or endAlarmLoop.
     */
    static boolean alarmRunning = false;
    private Vibrator vibrator;
    private WakeLock wakeLock;
	
	@Override
	public void onAttachedToWindow() {
		// Sets the keyguard window type before the base attach runs.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}
	
	/**
	 * Monitoring is stopped and the flag is cleared before the player, so the loop is already told
	 * to end. Any exception from stop() is swallowed so that finish() still runs.
	 */
	private void stopAlarm() {	
		controller.stopMonitoring();
		alarmRunning = false;
		
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {}
		}
		
		finish();
	}
	
	private boolean checkPasscode() {
		String enteredPasscode = passcodeField.getText().toString().trim();
		// The stored passcode is compared with the trimmed field text, ignoring case. An empty
		// field never matches a non-empty passcode.
		return this.passcode.equalsIgnoreCase(enteredPasscode);
	}

	static void endAlarmLoop() {
		alarmRunning = false;
	}

	static void useRepeatDelay(AlarmActivity activity) {
		// After the initial delay the alarm is re-asserted every half second
		activity.alarmDelayMillis = 500;
	}

	/**
	 * Static bridge that lets code outside the activity reach the private playAlarm.
	 */
	static void playAlarm(AlarmActivity activity) {
		activity.playAlarm();
	}

	private void playAlarm() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmVolume, 0);
		// Starting only when the player is not already playing means repeated calls leave a
		// running siren untouched; only the volume is set again.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With authentication off, any text change ends the alarm. With it on, the alarm ends the
		// moment the typed digits match, without pressing the stop button.
		if (!this.authenticationEnabled) {
			stopAlarm();
		}
		else {
			if (checkPasscode()) {
				stopAlarm();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the alarm screen cannot be dismissed with it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.alarm_layout);

		controller = new AlarmSoundDialog(this);
		
		authLayout = (RelativeLayout) findViewById(R.id.rl_authentication);
		this.passcodeField = (EditText) findViewById(R.id.et_passcode);
		labelView = (TextView) findViewById(R.id.tv_label);
		stopAlarmButton = (Button) findViewById(R.id.b_stop_alarm);

		clearButton = (Button) findViewById(R.id.b_clear);
		backspaceButton = (Button) findViewById(R.id.b_bkspace);
		button0 = (Button) findViewById(R.id.b_0);
		button1 = (Button) findViewById(R.id.b_1);
		button2 = (Button) findViewById(R.id.b_2);
		button3 = (Button) findViewById(R.id.b_3);
		button4 = (Button) findViewById(R.id.b_4);
		button5 = (Button) findViewById(R.id.b_5);
		button6 = (Button) findViewById(R.id.b_6);
		button7 = (Button) findViewById(R.id.b_7);
		button8 = (Button) findViewById(R.id.b_8);
		button9 = (Button) findViewById(R.id.b_9);
		
		clearButton.setOnClickListener(this);
		backspaceButton.setOnClickListener(this);
		stopAlarmButton.setOnClickListener(this);
		button0.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		
		// TYPE_NULL keeps the soft keyboard away, so digits can only come from the keypad buttons.
		passcodeField.setInputType(InputType.TYPE_NULL);
		passcodeField.addTextChangedListener(this);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// Each getter falls back to its default when the key is missing: no delay, volume 15,
		// sound 0 and authentication off.
		SharedPreferences sharedPreferences = this.getSharedPreferences("KEYS", MODE_PRIVATE);
		this.alarmDelaySecs = sharedPreferences.getInt("key_config_alarm_delay_secs", 0);
		this.alarmVolume = sharedPreferences.getInt("key_config_volume", 15);
		this.soundId = sharedPreferences.getInt("key_config_alarm_sound_id", 0);
		
		this.authenticationEnabled = sharedPreferences.getBoolean("key_config_authenticate", false);
		this.passcode = sharedPreferences.getString("key_config_passcode", "0000");

		if (authenticationEnabled) {
			authLayout.setVisibility(View.VISIBLE);
		} else {
			labelView.setText("You are Caught!!!");
			authLayout.setVisibility(View.GONE);
		}
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Sound id 0 selects siren1 and 1 selects siren2.
		if (this.soundId == 0) {
			mediaPlayer = MediaPlayer.create(this, R.raw.siren1);
		} else if (this.soundId == 1) {
			mediaPlayer = MediaPlayer.create(this, R.raw.siren2);
		}
		
		// Looping keeps the siren going until stopAlarm stops it.
		mediaPlayer.setLooping(true);
				
		alarmTask = new AlarmMonitorTask(this);
	    if (alarmTask != null) {
		    // Converts seconds to milliseconds, so 3 s gives 3000. alarmRunning is set before
		    // execute() so it is already true when the task begins.
		    alarmDelayMillis = alarmDelaySecs * 1000;
		    alarmRunning = true;
		    alarmTask.execute();
		}
	
	}
	
	@Override
	public void onClick(View src) {
		// Gives a 20 ms vibration for every button tap, including the stop button.
		vibrator.vibrate(20);
		if (src == this.stopAlarmButton) {
			
			if (authenticationEnabled) {
				if (checkPasscode()) {
					stopAlarm();
				}
				else {
					// A wrong passcode only shows a toast; the alarm keeps running and the field
					// keeps its text.
					Toast.makeText(this, "Warning: Invalid Passcode!!!", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				stopAlarm();
			}
			
		} else if (src == this.clearButton) {
			this.passcodeField.setText("");
		} else if (src == this.backspaceButton) {
			// Removes the last character, so "123" becomes "12". On an empty field the length is
			// 0, the check sees -1 and nothing changes.
			this.passcodeLength = this.passcodeField.getText().toString().length();
			if (this.passcodeLength-1 >= 0) {
				this.passcodeField.setText(this.passcodeField.getText().toString().substring(0, this.passcodeLength-1));
			}
		} else if (src == this.button0) {
			// Each digit is appended with setText, which fires onTextChanged, so the passcode is
			// checked after every digit.
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "0");
		} else if (src == this.button1) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "1");
		} else if (src == this.button2) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "2");
		} else if (src == this.button3) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "3");
		} else if (src == this.button4) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "4");
		} else if (src == this.button5) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "5");
		} else if (src == this.button6) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "6");
		} else if (src == this.button7) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "7");
		} else if (src == this.button8) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "8");
		} else if (src == this.button9) {
			this.passcodeField.setText(this.passcodeField.getText().toString().trim() + "9");
		}	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new wake lock is taken on every resume and released in onPause, so acquire and release
		// stay paired. ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
		PowerManager pm = (PowerManager)this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock.acquire();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the lock acquired in the matching onResume.
		wakeLock.release();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
  	protected void onDestroy() {
		super.onDestroy();
	}

}
