// Stand-in for the ad SDK's click object: takes the matched part of a click URL.
package com.google.ads.a;

public class w {
	public void a(String matchUrl) {
		com.google.ads.util.d.b("Click match: " + matchUrl);
	}
}
