// Stand-in for a piece of Google Play services' games library (obfuscated name). The failed result of an achievements load.
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;

import java.util.Collections;

final class e implements com.google.android.gms.games.achievement.d {
	private final Status status;

	e(final d request, final Status status) {
		this.status = status;
	}

	@Override
	public Status b() {
		return status;
	}

	@Override
	public Iterable<Achievement> c() {
		return Collections.<Achievement>emptyList();
	}
}
