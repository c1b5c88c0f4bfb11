// Stand-in for a piece of Google Play services' client library (obfuscated name). A result callback.
package com.google.android.gms.common.api;

public interface x {
	void a(w result);
}
