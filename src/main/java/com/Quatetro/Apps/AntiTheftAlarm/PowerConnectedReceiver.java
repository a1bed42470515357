/*
 * On any broadcast, reads key_config_on_charge_enable (default true) and, when it is set, starts
 * monitoring through a new AlarmSoundDialog; if MainActivity is between onStart and onStop it also
 * switches that screen to the active look.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PowerConnectedReceiver extends BroadcastReceiver {

    private SharedPreferences prefs;
    private boolean chargeEnabled;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("KEYS", Context.MODE_PRIVATE);
        chargeEnabled = prefs.getBoolean("key_config_on_charge_enable", true);

        if (chargeEnabled) {
            new AlarmSoundDialog(context).startMonitoring();
            if (MainActivity.isActive) {
                MainActivity.showActiveState();
                MainActivity.hideButtons();
            }
        }
    }

}
