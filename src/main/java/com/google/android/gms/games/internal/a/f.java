/*
 * Base for requests that carry an id string, such as the unlock request. A failed Status becomes
 * an achievement.e result through c, which builds a g from this request and the Status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

abstract  class f extends com.google.android.gms.games.f {
    private final String b;

    public f(String id, com.google.android.gms.common.api.p apiClient) {
        super(apiClient);
        this.b = id;
    }

    @Override
    public w a(Status status) {
        return this.c(status);
    }

    public com.google.android.gms.games.achievement.e c(Status status) {
        return new g(this, status);
    }
}
