// Stand-in for a piece of Google Play services' client library (obfuscated name).
// The api client: requests run on the games client it is connected to; with none, a request ends
// in its own failed result.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class p {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private g client;

	public void connect(final g connectedClient) {
		client = connectedClient;
	}

	public void disconnect() {
		client = null;
	}

	public g getClient() {
		return client;
	}

	/** Queues the request: it runs after the caller has set its callback. */
	public t a(final t request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				b(request);
			}
		});
		return request;
	}

	/** Runs the request now. */
	public t b(final t request) {
		if (client != null) {
			request.b(client);
		} else {
			request.setResult(request.a(new Status(Status.SIGN_IN_REQUIRED)));
		}
		return request;
	}
}
