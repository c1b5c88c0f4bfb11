/*
 * Posts a status-bar notification for each received broadcast, showing its "message" extra as text
 * and ticker under the app name; tapping it opens the promise activity and dismisses the
 * notification. Any exception while building or posting is swallowed, so a failed notification
 * produces no output.
 */
package com.valvirio.sengoku_yaraideka.googleplay.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.valvirio.sengoku_yaraideka.googleplay.R;
import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;

import jp.co.bellatix.promise.promise;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		DebugLog.info("promise", "onReceive");
		
		try {

			final String messageBody = intent.getStringExtra("message");

			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across messages
			// rather than creating a new one each time.
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, promise.class), PendingIntent.FLAG_UPDATE_CURRENT);

			final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			builder.setContentIntent(pendingIntent);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(R.drawable.icon);
			builder.setContentTitle(context.getText(R.string.app_name));
			builder.setContentText(messageBody);
			builder.setTicker(messageBody);
			builder.setDefaults(5);
			builder.setAutoCancel(true);
			
			// A fixed id makes each new message replace the previous notification instead of
			// stacking beside it.
			notificationManager.notify(123987, builder.build());

		} catch (Exception e) {
		}
	}
}
