package com.valvirio.sengoku_yaraideka.googleplay.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.a.e;
import android.support.v4.app.az;

import com.valvirio.sengoku_yaraideka.googleplay.R;
import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;

import jp.co.bellatix.promise.promise;

public class GcmBroadcastReceiver extends e {

	@Override
	public void onReceive(Context context, Intent intent) {

		DebugLog.info("promise", "onReceive");
		
		try {

			// The message extra may be missing, leaving messageBody null.
			final String messageBody = intent.getStringExtra("message");

			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
			// notification.
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, promise.class), PendingIntent.FLAG_UPDATE_CURRENT);

			final az builder = new az(context);

			builder.a(pendingIntent);
			builder.a(System.currentTimeMillis());
			builder.a(R.drawable.icon);
			builder.a(context.getText(R.string.app_name));
			builder.b(messageBody);
			builder.c(messageBody);
			builder.b(5);
			builder.a(true);
			
			// The fixed id makes each new message replace the previous notification instead of
			// stacking.
			notificationManager.notify(123987, builder.a());

		} catch (Exception e) {
		}
	}
}
