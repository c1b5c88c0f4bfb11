// Stand-in for a piece of Google Play services' client library (obfuscated name). The Plus client builder.
package com.google.android.gms.plus;

final class e extends com.google.android.gms.common.api.h {
}
