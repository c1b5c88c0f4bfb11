/*
 * Holds a status together with a list of items as a parcelable result, where getStatus exposes the
 * status and the final version code is fixed at construction.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements Result, SafeParcelable {
    public static final dm CREATOR = new dm();
    public List b;
    public Status a;
    final int c;

    hl$b(int versionCode, Status status, List items) {
        this.c = versionCode;
        this.a = status;
        this.b = items;
    }

    /**
     * Sets version 1 but leaves the status and list null, so getStatus returns null until the
     * public field a is assigned.
     */
    public hl$b() {
        this.c = 1;
    }

    public Status getStatus() {
        return this.a;
    }

    /**
     * Zero means no special contents such as file descriptors are flagged.
     */
    public int describeContents() {
        return 0;
    }

    // Parcel writing is delegated to the creator class.
    public void writeToParcel(Parcel dest, int flags) {
        dm.a(this, dest, flags);
    }
}
