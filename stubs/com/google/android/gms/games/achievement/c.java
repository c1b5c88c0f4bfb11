// Stand-in for a piece of Google Play services' games library (obfuscated name). The achievements API.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.t;

public interface c {
	Intent a(p apiClient);

	t a(p apiClient, boolean forceReload);

	void a(p apiClient, String achievementId);
}
