// Stand-in for a piece of Google Play services' games library (obfuscated name). A games request: a pending result made on an api client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.t;

public abstract class f extends t {
	public f(final p apiClient) {
	}
}
