// Stand-in for a piece of Google Play services' client library (obfuscated name). A client key.
package com.google.android.gms.common.api;

public final class i {
}
