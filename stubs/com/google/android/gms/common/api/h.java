// Stand-in for a piece of Google Play services' client library (obfuscated name). A client builder.
package com.google.android.gms.common.api;

public abstract class h {
}
