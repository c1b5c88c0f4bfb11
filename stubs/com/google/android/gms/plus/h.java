// Stand-in for a piece of Google Play services' client library (obfuscated name). A Plus API type.
package com.google.android.gms.plus;

public interface h {
}
