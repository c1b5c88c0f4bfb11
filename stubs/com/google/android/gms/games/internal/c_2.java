// Stand-in for Google Play services' games client (obfuscated name) and the games server behind
// it (not rebuilt). Like a server, it keeps the player's achievements (id to state) and best
// scores across connections, and logs each change under the tag "GamesServer".
package com.google.android.gms.games.internal;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 implements com.google.android.gms.common.api.g {
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	private static final String TAG = "GamesServer";

	private static final Map<String, Integer> achievementStates = new LinkedHashMap<String, Integer>();
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	/** The achievements screen. */
	public Intent g() {
		return new Intent(ACTION_ACHIEVEMENTS).setPackage(com.google.android.gms.common.g.PACKAGE);
	}

	/** The leaderboards screen. */
	public Intent f() {
		return new Intent(ACTION_LEADERBOARDS).setPackage(com.google.android.gms.common.g.PACKAGE);
	}

	/** Loads the player's achievements into the request's result. */
	public void a(final com.google.android.gms.games.f request, final boolean forceReload) {
		final List<Achievement> achievements = new ArrayList<Achievement>();
		for (final Map.Entry<String, Integer> entry : achievementStates.entrySet()) {
			achievements.add(new Entry(entry.getKey(), entry.getValue()));
		}
		request.setResult(new com.google.android.gms.games.achievement.d() {
			@Override
			public com.google.android.gms.common.api.Status b() {
				return new com.google.android.gms.common.api.Status(com.google.android.gms.common.api.Status.SUCCESS);
			}

			@Override
			public Iterable<Achievement> c() {
				return achievements;
			}
		});
	}

	/** Unlocks an achievement. The app's request asks for no reply. */
	public void a(final com.google.android.gms.games.f request, final String achievementId) {
		achievementStates.put(achievementId, Achievement.STATE_UNLOCKED);
		Log.i(TAG, "unlock " + achievementId);
	}

	/** Submits a score; the board keeps the best. The app's request asks for no reply. */
	public void a(final com.google.android.gms.games.f request, final String leaderboardId, final long score, final String scoreTag) {
		final Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
		Log.i(TAG, "score " + leaderboardId + " " + score + " best " + bestScores.get(leaderboardId));
	}

	private static final class Entry implements Achievement {
		private final String id;
		private final int state;

		Entry(final String id, final int state) {
			this.id = id;
			this.state = state;
		}

		@Override
		public String e_() {
			return id;
		}

		@Override
		public int m() {
			return state;
		}
	}
}
