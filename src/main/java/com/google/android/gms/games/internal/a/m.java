/*
 * Leaderboard entry points that delegate to the client object returned by games.c.a for the given
 * api client. One returns the leaderboard intent, and the other two submit a score.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

public final class m implements com.google.android.gms.games.a.a {
    @Override
    public Intent a(com.google.android.gms.common.api.p googleApiClient) {
        return com.google.android.gms.games.c.a(googleApiClient).f();
    }

    @Override
    public void a(com.google.android.gms.common.api.p googleApiClient, String leaderboardID, long score) {
        // The shorter overload forwards a null scoreTag, so untagged and tagged scores take the
        // same path.
        a(googleApiClient, leaderboardID, score, null);
    }

    public void a(com.google.android.gms.common.api.p googleApiClient, String leaderboardID, long score, String scoreTag) {
        // The first argument is null, matching the call pattern of the achievement unlock request.
        com.google.android.gms.games.c.a(googleApiClient).a(null, leaderboardID, score, scoreTag);
    }
}
