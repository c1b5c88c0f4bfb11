/*
 * Achievement entry points that only delegate. The intent comes from the client object returned by
 * games.c.a, a load call is wrapped in a b request and passed to apiClient.a, and an unlock call
 * is wrapped in a c request and passed to apiClient.b.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

public final class a implements com.google.android.gms.games.achievement.c {
    @Override
    public Intent a(com.google.android.gms.common.api.p apiClient) {
        return com.google.android.gms.games.c.a(apiClient).g();
    }

    @Override
    public com.google.android.gms.common.api.t a(com.google.android.gms.common.api.p apiClient, boolean forceReload) {
        return apiClient.a(new b(this, apiClient, forceReload));
    }

    @Override
    public void a(com.google.android.gms.common.api.p apiClient, String achievementId) {
        // achievementId is passed twice: once as the id kept by the base f, and once as the id
        // that c sends.
        apiClient.b(new c(this, achievementId, apiClient, achievementId));
    }
}
