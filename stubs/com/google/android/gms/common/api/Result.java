// Stand-in for a piece of Google Play services' client library (obfuscated name).
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
