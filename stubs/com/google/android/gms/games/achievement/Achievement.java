// Stand-in for a piece of Google Play services' games library (obfuscated name). One achievement.
package com.google.android.gms.games.achievement;

public interface Achievement {
	int STATE_UNLOCKED = 0;

	/** Id. */
	String e_();

	/** State. */
	int m();
}
