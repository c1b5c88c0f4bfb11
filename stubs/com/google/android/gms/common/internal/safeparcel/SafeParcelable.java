// Stand-in for a piece of Google Play services' client library (obfuscated name).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
