package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Handles app event messages; reports an error when the name parameter is missing.
 */
public final class at implements as {
	@Override
	public final void a(com.google.ads.a.r ad, HashMap urlParams, WebView view) {
		String name = (String) urlParams.get("name");
		// A message without a name is logged and dropped, and s() is never reached.
		if (name == null) {
			com.google.ads.util.d.b("Error: App event with no name parameter.");
			return;
		}
		
		// The info value is read but never used.
		urlParams.get("info");
		ad.s();
	}
}
