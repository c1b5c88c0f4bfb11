// Stand-in for a piece of Google Play services' client library (obfuscated name).
// Cloud messaging registration; the push server can't be had, so registering makes a new id here
// for this app and sender. It fails as the real one does when Play services are missing.
package com.google.android.gms.c;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class a {
	private final Context context;

	private a(final Context context) {
		this.context = context;
	}

	public static a a(final Context context) {
		return new a(context.getApplicationContext());
	}

	/** Registers the app for pushes from the sender and gives its new registration id. */
	public String a(final String senderId) throws IOException {
		if (com.google.android.gms.common.g.a(context) != 0) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		return context.getPackageName() + ":" + senderId + ":" + UUID.randomUUID();
	}
}
