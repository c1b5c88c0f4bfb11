// Stand-in for a piece of Google Play services' client library (obfuscated name). An OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {
	private final String uri;

	public Scope(final String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
