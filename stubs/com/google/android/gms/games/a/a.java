// Stand-in for a piece of Google Play services' games library (obfuscated name). The leaderboards API.
package com.google.android.gms.games.a;

import android.content.Intent;

import com.google.android.gms.common.api.p;

public interface a {
	Intent a(p apiClient);

	void a(p apiClient, String leaderboardId, long score);
}
