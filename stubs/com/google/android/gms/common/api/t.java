// Stand-in for a piece of Google Play services' client library (obfuscated name).
// A pending result: a request that runs on a client (b) or fails with its own result (a), and
// hands its result to the callback set by a(x), whichever comes first.
package com.google.android.gms.common.api;

public abstract class t {
	private w result;
	private x callback;

	/** The request's own failed result. */
	public abstract w a(Status status);

	/** Runs the request on the connected client. */
	public abstract void b(g client);

	public void a(final x resultCallback) {
		callback = resultCallback;
		deliver();
	}

	public void setResult(final w requestResult) {
		result = requestResult;
		deliver();
	}

	private void deliver() {
		if (result != null && callback != null) {
			final x target = callback;
			callback = null;
			target.a(result);
		}
	}
}
