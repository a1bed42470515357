// Stand-in for the ad SDK's gmsg handler interface: only the member the bundled handlers use.
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public interface as {
	void a(com.google.ads.a.r ad, HashMap urlParams, WebView view);
}
