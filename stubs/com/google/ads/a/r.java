// Stand-in for the ad SDK's ad: holds its click object and takes app events.
package com.google.ads.a;

public class r {
	private final w clickObject;

	public r(w clickObject) {
		this.clickObject = clickObject;
	}

	/** An app event reached the ad. */
	public void s() {
		com.google.ads.util.d.b("App event reached the ad.");
	}

	/** The ad's click object, or null when it has none. */
	public w k() {
		return clickObject;
	}
}
