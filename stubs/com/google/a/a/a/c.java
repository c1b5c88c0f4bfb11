// Stand-in for the game helper's listener (obfuscated name).
package com.google.a.a.a;

public interface c {
	/** Sign-in failed. */
	void a();

	/** Sign-in succeeded. */
	void b();
}
