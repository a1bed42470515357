// Stand-in for the ad SDK's log: its lines go to android.util.Log.
package com.google.ads.util;

import android.util.Log;

public final class d {
	private static final String TAG = "Ads";

	private d() {
	}

	public static void b(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
