// Stand-in for the Play Games game helper (obfuscated name); sign-in is not rebuilt. Signing in
// succeeds where Play services are present: the api client is connected to a games client, then
// the listener hears of it. A user's sign-in makes later starts connect by themselves; a
// sign-out stops that.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.p;
import com.google.android.gms.games.internal.c_2;

public class a {
	/** The request code of the sign-in resolution screen, the only result this helper takes. */
	public static final int RC_RESOLVE = 9001;

	private final Activity activity;
	private final p apiClient = new p();
	private c listener;
	private boolean connectOnStart = false;

	public a(final Activity activity, final int clients) {
		this.activity = activity;
	}

	/** A setting of the real helper that this stand-in has no use for. */
	public void a(final boolean enabled) {
	}

	/** Whether a start connects by itself. */
	public void c(final boolean connect) {
		connectOnStart = connect;
	}

	public void a(final c signInListener) {
		listener = signInListener;
	}

	/** On start. */
	public void a(final Activity startedActivity) {
		if (connectOnStart) {
			connect();
		}
	}

	/** On stop. */
	public void d() {
		apiClient.disconnect();
	}

	public p b() {
		return apiClient;
	}

	/** Signed in. */
	public boolean c() {
		return apiClient.getClient() != null;
	}

	/** Sign out. */
	public void e() {
		connectOnStart = false;
		d();
	}

	/** The user's sign-in. */
	public void f() {
		connectOnStart = true;
		connect();
	}

	/** Activity results: the resolution screen's result connects again or fails the sign-in. */
	public void a(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			connect();
		} else if (listener != null) {
			listener.a();
		}
	}

	private void connect() {
		if (com.google.android.gms.common.g.a(activity) == 0) {
			apiClient.connect(new c_2());
			if (listener != null) {
				listener.b();
			}
		} else if (listener != null) {
			listener.a();
		}
	}
}
