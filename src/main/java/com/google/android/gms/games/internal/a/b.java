/*
 * Achievement-load request. When run, b casts the client to c_2 and calls its a method with this
 * request and the stored forceReload flag. Failed results are built by the parent d.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

class b extends d {
    final boolean b;
    final a c;

    b(a owner, com.google.android.gms.common.api.p apiClient, boolean forceReload) {
        super(apiClient);
        this.c = owner;
        this.b = forceReload;
    }

    public void a(c_2 clientImpl) {
        clientImpl.a(this, this.b);
    }

    @Override
    public void b(com.google.android.gms.common.api.g client) {
        this.a((c_2)client);
    }
}
