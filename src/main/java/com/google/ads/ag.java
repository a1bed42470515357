/*
 * Holder whose six fields are all final; the constructor passes b and c to
 * com.google.ads.util.b.a, and a only when non-null, so a alone may be null.
 */
package com.google.ads;

import java.util.List;

public final class ag {
	private final String a;
	private final String b;
	private final String c;
	private final List d;
	private final List e;
	private final List f;

	public ag(String a, String b, String c, List d, List e, List f) {
		com.google.ads.util.b.a(b);
		if (a != null) {
			com.google.ads.util.b.a(a);
		}
		com.google.ads.util.b.a(c);
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.f = f;
	}

	public final String a() {
		return a;
	}

	public final String b() {
		return b;
	}

	public final String c() {
		return c;
	}

	public final List d() {
		return d;
	}

}
