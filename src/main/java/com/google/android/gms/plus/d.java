/*
 * Static holder for the Plus API objects. The static block builds the i and e instances, then the
 * API object c from both of them, then two Scope objects, and finally one instance each of iz, ja,
 * iw, iy and ix, which are exposed through the public fields.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.iw;
import com.google.android.gms.internal.ix;
import com.google.android.gms.internal.iy;
import com.google.android.gms.internal.iz;
import com.google.android.gms.internal.ja;

public final class d {
    public static final a c;
    public static final b f;
    public static final c g;
    public static final a_2 h;
    public static final h i;
    public static final g j;
    static final com.google.android.gms.common.api.h b;
    public static final i a;
    public static final Scope d;
    public static final Scope e;

    static {
        a = new i();
        b = new e();
        // This line must run after a and b are assigned: static fields are set in the block's
        // order, so moving it earlier would pass nulls.
        c = new a(b, a);
        d = new Scope("https://www.googleapis.com/auth/plus.login");
        e = new Scope("https://www.googleapis.com/auth/plus.me");
        f = new iz();
        g = new ja();
        h = new iw();
        i = new iy();
        j = new ix();
    }
}
