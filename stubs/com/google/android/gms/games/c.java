// Stand-in for a piece of Google Play services' games library (obfuscated name).
// The games entry point: the connected games client, and the achievements (g) and leaderboards
// (j) APIs, which are this project's own games.internal.a.a and games.internal.a.m.
package com.google.android.gms.games;

import com.google.android.gms.common.api.p;
import com.google.android.gms.games.internal.c_2;

public final class c {
	public static final com.google.android.gms.games.achievement.c g = new com.google.android.gms.games.internal.a.a();
	public static final com.google.android.gms.games.a.a j = new com.google.android.gms.games.internal.a.m();

	public static c_2 a(final p apiClient) {
		return (c_2) apiClient.getClient();
	}
}
