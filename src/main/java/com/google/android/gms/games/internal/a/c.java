/*
 * Achievement-unlock request. When run, b casts the client to c_2 and calls its a method with a
 * null first argument and the stored achievementId. Failed results are built by the parent f.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

class c extends f {
    final String b;
    final a c;

    c(a owner, String id, com.google.android.gms.common.api.p apiClient, String achievementId) {
        super(id, apiClient);
        this.c = owner;
        this.b = achievementId;
    }

    public void a(c_2 clientImpl) {
        clientImpl.a(null, this.b);
    }

    @Override
    public void b(com.google.android.gms.common.api.g client) {
        this.a((c_2)client);
    }
}
