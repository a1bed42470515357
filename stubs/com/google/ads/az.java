// Stand-in for the ad SDK's click gmsg handler: no ad service is reached; the click is only logged.
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public class az implements as {
	@Override
	public void a(com.google.ads.a.r ad, HashMap urlParams, WebView view) {
		com.google.ads.util.d.b("Click gmsg: " + urlParams.get("u"));
	}
}
