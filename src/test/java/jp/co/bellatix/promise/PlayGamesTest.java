/*
 * Checks the Play Games integration through promise's static calls and GpServicesManager, with
 * Play services installed unless a test says otherwise. The sign-in state is kept in default
 * shared preferences across activity restarts. Server calls appear in the GamesServer log, and
 * shown screens are read as activities started for a result.
 */
package jp.co.bellatix.promise;

import static jp.co.bellatix.promise.AppStartTest.installPlayServices;
import static jp.co.bellatix.promise.AppStartTest.logs;
import static jp.co.bellatix.promise.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.games.internal.c_2;
import com.valvirio.sengoku_yaraideka.googleplay.GpServicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	private static int savedLoginState(final Activity activity) {
		// -1 means the login state was never stored.
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt("PREF_KEY_LOGIN_STATE", -1);
	}

	private static void assertStarted(final Activity activity, final String action, final int requestCode) {
		// Pops the next activity started for a result, so two calls in a row check two launches in
		// order.
		final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Integer> cachedAchievements() throws Exception {
		// The manager's private cache of achievement states is read by reflection.
		return (Map<String, Integer>) AppStartTest.field(GpServicesManager.getInstance(), "achievementStates");
	}

	@Test
	public void signsInAndOut() throws Exception {
		installPlayServices();
		final ActivityController<promise> first = start();
		// Play services being installed does not sign the player in by itself.
		assertEquals(0, promise.isGooglePlaySignIn());
		promise.onGooglePlayLogin();
		promise.submitGooglePlayAchievement("j2");
		assertEquals(1, promise.isGooglePlaySignIn());
		assertEquals(1, savedLoginState(first.get()));
		assertTrue(logs("cocos2dcpp").contains("ndkOnSignInSucceeded()"));
		// The first activity is torn down. start then resets the singletons, so the second launch
		// begins without any in-memory state.
		first.pause().stop().destroy();

		final promise next = start().get();
		// Sign-in comes back from the saved state, and the new manager's cache holds j2 with state
		// 0.
		assertEquals(1, promise.isGooglePlaySignIn());
		assertEquals(Integer.valueOf(0), cachedAchievements().get("j2"));

		promise.onGooglePlayLogout();
		assertEquals(0, promise.isGooglePlaySignIn());
		// Logging out writes 0 to the saved state.
		assertEquals(0, savedLoginState(next));
	}

	@Test
	public void withoutPlayServicesSignInFailsAndResumeWarns() throws Exception {
		final promise activity = start().get();
		// Without Play services, resuming shows a warning dialog. The failed login leaves the
		// saved state untouched at -1.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		promise.onGooglePlayLogin();
		assertEquals(0, promise.isGooglePlaySignIn());
		assertEquals(-1, savedLoginState(activity));
		assertTrue(logs("cocos2dcpp").contains("ndkOnSignInFailed()"));
	}

	@Test
	public void unlocksAchievementsOnceAndShowsThem() throws Exception {
		installPlayServices();
		final promise activity = start().get();
		promise.showGooglePlayAchievement();
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Showing achievements while signed out opens a dialog whose neutral button signs in.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppStartTest.idle();
		assertEquals(1, promise.isGooglePlaySignIn());

		promise.submitGooglePlayAchievement("j3a");
		GpServicesManager.getInstance().loadAchievements();
		AppStartTest.idle();
		// After the cache is reloaded, j3a is skipped as already unlocked, so only one unlock is
		// sent for each id.
		promise.submitGooglePlayAchievement("j3a,j3b");
		assertEquals(Arrays.asList("unlock j3a", "unlock j3b"), filter(logs("GamesServer"), "unlock j3"));

		promise.showGooglePlayAchievement();
		// Once signed in, the achievements screen opens with request code 2222.
		assertStarted(activity, c_2.ACTION_ACHIEVEMENTS, 2222);
	}

	@Test
	public void submitsScoresAndShowsLeaderboards() throws Exception {
		installPlayServices();
		final promise activity = start().get();
		promise.submitGooglePlayLeaderboards("j4", 120);
		promise.showGooglePlayLeaderboards("j4");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// While signed out, no score reaches the server and showing leaderboards opens a dialog
		// instead.
		assertTrue(filter(logs("GamesServer"), "score j4").isEmpty());

		promise.onGooglePlayLogin();
		promise.submitGooglePlayLeaderboards("j4", 120);
		promise.submitGooglePlayLeaderboards("j4", 80);
		// The lower score 80 is still sent, and the server line reports the best as 120.
		assertEquals("score j4 80 best 120", logs("GamesServer").get(logs("GamesServer").size() - 1));
		promise.showGooglePlayLeaderboards("j4");
		// The leaderboards screen uses request code 1111.
		assertStarted(activity, c_2.ACTION_LEADERBOARDS, 1111);
	}

	@Test
	public void activityResultsAndButtonsReachTheGameHelper() throws Exception {
		installPlayServices();
		final promise activity = start().get();
		final GpServicesManager games = GpServicesManager.getInstance();
		// Request code 1 is ignored. Only RC_RESOLVE with an OK result signs in.
		games.handleActivityResult(1, Activity.RESULT_OK, null);
		assertFalse(games.isSignedIn());
		games.handleActivityResult(com.google.a.a.a.a.RC_RESOLVE, Activity.RESULT_OK, null);
		assertTrue(games.isSignedIn());

		// Each id maps to one action. Together the five clicks unlock an achievement, submit a
		// score of 9, open the leaderboards and then the achievements screen, and sign out.
		for (final int id : new int[] {3333, 4444, 5555, 6666, 8888}) {
			final View button = new View(activity);
			button.setId(id);
			games.onClick(button);
		}
		assertTrue(logs("GamesServer").contains("unlock CgkIkoOU04cKEAIQAA"));
		// The trailing space keeps the match to a score of exactly 9; a line with 90 would not
		// match.
		assertEquals(1, filter(logs("GamesServer"), "score CgkIkoOU04cKEAIQBQ 9 ").size());
		assertStarted(activity, c_2.ACTION_LEADERBOARDS, 1111);
		assertStarted(activity, c_2.ACTION_ACHIEVEMENTS, 2222);
		assertFalse(games.isSignedIn());
		// Signing out through the button leaves the saved state at 1.
		assertEquals(1, savedLoginState(activity));

		final View signIn = new View(activity);
		signIn.setId(7777);
		games.onClick(signIn);
		assertTrue(games.isSignedIn());
	}

	/**
	 * Keeps the lines that start with the prefix, in their original order.
	 */
	private static List<String> filter(final List<String> lines, final String prefix) {
		final List<String> kept = new ArrayList<String>();
		for (final String line : lines) {
			if (line.startsWith(prefix)) {
				kept.add(line);
			}
		}
		return kept;
	}
}
