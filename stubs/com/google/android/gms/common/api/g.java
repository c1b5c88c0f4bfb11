// Stand-in for a piece of Google Play services' client library (obfuscated name). A connected client that requests run on.
package com.google.android.gms.common.api;

public interface g {
}
