// Stand-in for a piece of Google Play services' client library (obfuscated name). A request's result.
package com.google.android.gms.common.api;

public interface w {
}
