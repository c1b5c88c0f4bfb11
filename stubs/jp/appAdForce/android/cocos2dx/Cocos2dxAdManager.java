// Stand-in for the ad tracking SDK's conversion call (not rebuilt): the call is written to
// Android's log under the tag "appAdForce".
package jp.appAdForce.android.cocos2dx;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxAdManager {

	public static void sendConversionWithUrlScheme(final Activity activity) {
		Log.i("appAdForce", "sendConversionWithUrlScheme " + activity.getLocalClassName());
	}
}
