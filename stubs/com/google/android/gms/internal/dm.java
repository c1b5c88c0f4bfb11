// Stand-in for a piece of Google Play services' client library (obfuscated name).
// The Parcel form of hl$b: its version, its status code (or none) and its items.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public class dm implements Parcelable.Creator<hl$b> {

	static void a(final hl$b result, final Parcel dest, final int flags) {
		dest.writeInt(result.c);
		dest.writeValue(result.a == null ? null : result.a.getStatusCode());
		dest.writeList(result.b);
	}

	@Override
	public hl$b createFromParcel(final Parcel source) {
		final int versionCode = source.readInt();
		final Integer statusCode = (Integer) source.readValue(null);
		return new hl$b(versionCode, statusCode == null ? null : new Status(statusCode), source.readArrayList(getClass().getClassLoader()));
	}

	@Override
	public hl$b[] newArray(final int size) {
		return new hl$b[size];
	}
}
