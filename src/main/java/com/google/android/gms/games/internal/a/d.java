/*
 * Base for achievement-load requests. A failed Status is turned into a result by c, which builds
 * an e from this request and that Status, so the result type is achievement.d.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

abstract  class d extends com.google.android.gms.games.f {
    d(com.google.android.gms.common.api.p apiClient) {
        super(apiClient);
    }

    @Override
    public w a(Status status) {
        return this.c(status);
    }

    public com.google.android.gms.games.achievement.d c(Status status) {
        return new e(this, status);
    }
}
