// Stand-in for the ad SDK's argument checks: only the one the bundled classes call.
package com.google.ads.util;

public final class b {
	private b() {
	}

	/** Rejects a null argument. */
	public static void a(String value) {
		if (value == null) {
			throw new IllegalArgumentException("Argument must not be null.");
		}
	}
}
