// Stand-in for the ad tracking SDK's analytics (not rebuilt): the call is written to Android's log
// under the tag "appAdForce".
package jp.appAdForce.android;

import android.content.Context;
import android.util.Log;

public class AnalyticsManager {

	public static void sendStartSession(final Context context) {
		Log.i("appAdForce", "sendStartSession " + context.getPackageName());
	}
}
