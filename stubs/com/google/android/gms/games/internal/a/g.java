// Stand-in for a piece of Google Play services' games library (obfuscated name). The failed result of an achievement update.
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class g implements com.google.android.gms.games.achievement.e {
	final Status status;

	g(final f request, final Status status) {
		this.status = status;
	}
}
