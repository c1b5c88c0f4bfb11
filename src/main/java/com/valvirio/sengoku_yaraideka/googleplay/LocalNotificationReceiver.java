package com.valvirio.sengoku_yaraideka.googleplay;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.az;

import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;

import jp.co.bellatix.promise.promise;

public class LocalNotificationReceiver extends BroadcastReceiver
{
    public LocalNotificationReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.info("VGApplication", "onReceive");
        // Any exception is caught and logged so a failure here never propagates out of onReceive.
        try
        {
            // A missing "message" extra yields null, which is passed to the builder as is.
            String message = intent.getStringExtra("message");
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent launchIntent = new Intent(context, promise.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            az builder = new az(context);
            builder.a(contentIntent);
            builder.a(System.currentTimeMillis());
            builder.a(R.drawable.icon);
            builder.a(context.getText(R.string.app_name));
            builder.b(message);
            builder.c(message);
            builder.b(5);
            builder.a(true);
            // The fixed id 123987 makes each new notification replace the previous one.
            notificationManager.notify(123987, builder.a());
        }
        catch (Exception ex)
        {
            DebugLog.error("VGApplication", ex.toString());
        }
    }
}
