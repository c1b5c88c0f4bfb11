// Stand-in for a piece of Google Play services' client library (obfuscated name).
package com.google.android.gms.internal;

public final class ix implements com.google.android.gms.plus.g {
}
