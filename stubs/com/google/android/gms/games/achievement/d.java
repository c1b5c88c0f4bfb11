// Stand-in for a piece of Google Play services' games library (obfuscated name). The achievements load result.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

public interface d extends w {
	Status b();

	Iterable<Achievement> c();
}
