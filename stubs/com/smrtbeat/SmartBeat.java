// Stand-in for the SmartBeat crash reporter (not rebuilt): each call is written to Android's log
// under the tag "SmartBeat".
package com.smrtbeat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Every method only logs; unlike the real SmartBeat SDK, no session is started and no crash data
 * is sent.
 */
public class SmartBeat {
	private static final String TAG = "SmartBeat";

	public static void initAndStartSession(final Application application, final String apiKey) {
		Log.i(TAG, "initAndStartSession " + application.getPackageName() + " " + apiKey);
	}

	public static void notifyOnPause(final Activity activity) {
		Log.i(TAG, "notifyOnPause " + activity.getLocalClassName());
	}

	public static void notifyOnResume(final Activity activity) {
		Log.i(TAG, "notifyOnResume " + activity.getLocalClassName());
	}

	public static void leaveBreadcrumbs(final String breadcrumb) {
		Log.i(TAG, "leaveBreadcrumbs " + breadcrumb);
	}

	public static void addExtraData(final String key, final String value) {
		Log.i(TAG, "addExtraData " + key + "=" + value);
	}

	public static void enableLogCat() {
		Log.i(TAG, "enableLogCat");
	}

	public static void setUserId(final String userId) {
		Log.i(TAG, "setUserId " + userId);
	}
}
