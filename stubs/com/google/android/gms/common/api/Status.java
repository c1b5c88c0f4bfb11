// Stand-in for a piece of Google Play services' client library (obfuscated name).
package com.google.android.gms.common.api;

public final class Status {
	public static final int SUCCESS = 0;
	/** The request could not reach a connected client. */
	public static final int SIGN_IN_REQUIRED = 4;

	private final int statusCode;

	public Status(final int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** Success. */
	public boolean e() {
		return statusCode <= SUCCESS;
	}
}
