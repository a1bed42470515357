/*
 * Asks for the passcode before the widget disarms, reusing the alarm screen layout with its
 * keypad. onCreate reads the authentication settings, relabels the action button "UNLOCK" when the
 * launching intent carries "TriggeredByWidgetOrActivity", and registers a receiver for the
 * "closeAuthenticateActivity" broadcast, which onDestroy unregisters. A matching passcode, whether
 * reached by typing or by pressing the button, opens MainActivity and finishes this screen. While
 * the screen is resumed, it holds a wake lock that keeps the display on.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

public class AuthenticateActivity extends Activity implements TextWatcher, View.OnClickListener {
	private Button unlockButton;
	private Button clearButton;
	private Button backspaceButton;
	private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
	private TextView labelView;
	private RelativeLayout authLayout;
	private EditText passcodeField;
	/**
	 * Extras from the launching intent. They are null when it carried none.
	 */
	private Bundle extras;

	private int passcodeLength;
	private String passcode;
	private boolean authenticateEnabled = false;
	
	private Vibrator vibrator;
	private WakeLock wakeLock;
    private AlarmSoundDialog controller;
	
	/**
	 * A CloseOnReceiveReceiver built around this activity, registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private final BroadcastReceiver closeReceiver = new CloseOnReceiveReceiver(this);
	
	@Override
	public void onAttachedToWindow() {
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}
	
	private boolean checkPasscode() {
		String enteredPasscode = passcodeField.getText().toString().trim();
		// Same rule as the alarm screen: trimmed input, compared ignoring case.
		return this.passcode.equalsIgnoreCase(enteredPasscode);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Unlike the alarm screen, edits do nothing here while authentication is off. When it is
		// on, a match navigates away as soon as the last digit is typed.
		if (authenticateEnabled) {
			if (checkPasscode()) {
				startActivity(new Intent(AuthenticateActivity.this, MainActivity.class));
				finish();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so this screen cannot be skipped with it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Shares the alarm layout, so the b_stop_alarm button acts as the unlock button here.
		setContentView(R.layout.alarm_layout);

		controller = new AlarmSoundDialog(this);
		
		authLayout = (RelativeLayout) findViewById(R.id.rl_authentication);
		this.passcodeField = (EditText) findViewById(R.id.et_passcode);
		labelView = (TextView) findViewById(R.id.tv_label);
		unlockButton = (Button) findViewById(R.id.b_stop_alarm);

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
		unlockButton.setOnClickListener(this);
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
		
		passcodeField.setInputType(InputType.TYPE_NULL);
		passcodeField.addTextChangedListener(this);
		
		extras = getIntent().getExtras();
		
		if (extras != null) {
	        // Defaults to false when the extra is absent, keeping the layout's own button text.
	        Boolean clickedOnWidget = extras.getBoolean("TriggeredByWidgetOrActivity", false);
	        
		    if (clickedOnWidget) {
	        	unlockButton.setText("UNLOCK");
		    }
		}
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		SharedPreferences sharedPreferences = this.getSharedPreferences("KEYS", MODE_PRIVATE);
		this.authenticateEnabled = sharedPreferences.getBoolean("key_config_authenticate", false);
		this.passcode = sharedPreferences.getString("key_config_passcode", "0000");

		// Shows the keypad only when authentication is on; otherwise the label text replaces it.
		if (authenticateEnabled) {
			authLayout.setVisibility(View.VISIBLE);
		} else {
			labelView.setText("You are Caught!!!");
			authLayout.setVisibility(View.GONE);
		}

		// Registered last, after the views exist, and paired with unregisterReceiver in onDestroy.
		registerReceiver(closeReceiver, new IntentFilter("closeAuthenticateActivity"));
	}
	
	@Override
	public void onClick(View src) {
		// Gives a 20 ms vibration on every tap.
		vibrator.vibrate(20);
		if (src == unlockButton) {
			// With authentication off, the unlock button has no effect.
			if (authenticateEnabled) {
				if (checkPasscode()) {
					startActivity(new Intent(AuthenticateActivity.this, MainActivity.class));
					finish();
				}
				else {
					Toast.makeText(this, "Warning: Invalid Passcode!!!", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (src == clearButton) {
			passcodeField.setText("");
		} else if (src == backspaceButton) {
			// Deletes the last character. An empty field gives -1 and is left unchanged.
			passcodeLength = passcodeField.getText().toString().length();
			if (passcodeLength-1 >= 0) {
				passcodeField.setText(passcodeField.getText().toString().substring(0, passcodeLength-1));
			}
		} else if (src == button0) {
			// Appending through setText fires onTextChanged, so each new digit is checked at once.
			passcodeField.setText(passcodeField.getText().toString().trim() + "0");
		} else if (src == button1) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "1");
		} else if (src == button2) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "2");
		} else if (src == button3) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "3");
		} else if (src == button4) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "4");
		} else if (src == button5) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "5");
		} else if (src == button6) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "6");
		} else if (src == button7) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "7");
		} else if (src == button8) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "8");
		} else if (src == button9) {
			passcodeField.setText(passcodeField.getText().toString().trim() + "9");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh wake lock is acquired on each resume and released in onPause, keeping the screen
		// on while this activity is visible.
		PowerManager pm = (PowerManager)this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock.acquire();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
  	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered.
		unregisterReceiver(closeReceiver);
		
	}

}
