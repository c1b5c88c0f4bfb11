// Stand-in for a piece of Google Play services' client library (obfuscated name). An api: its client builder and key.
package com.google.android.gms.common.api;

public final class a {
	public final h builder;
	public final i key;

	public a(final h builder, final i key) {
		this.builder = builder;
		this.key = key;
	}
}
