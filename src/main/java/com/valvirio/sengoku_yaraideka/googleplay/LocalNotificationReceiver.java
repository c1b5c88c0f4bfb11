/*
 * Broadcast receiver that turns the intent's "message" extra into a status-bar notification.
 * Tapping the notification opens the promise class and dismisses the notification. Any exception
 * while building or posting it is logged instead of thrown.
 */
package com.valvirio.sengoku_yaraideka.googleplay;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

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
        try
        {
            // If the extra is missing, this is null and the notification is posted without text.
            String message = intent.getStringExtra("message");
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent launchIntent = new Intent(context, promise.class);
            // With request code 0 and FLAG_UPDATE_CURRENT, every notification reuses one
            // PendingIntent and updates it in place.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(contentIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.icon);
            builder.setContentTitle(context.getText(R.string.app_name));
            builder.setContentText(message);
            builder.setTicker(message);
            builder.setDefaults(5);
            builder.setAutoCancel(true);
            // The id is fixed, so each new notification replaces the previous one instead of
            // adding another.
            notificationManager.notify(123987, builder.build());
        }
        catch (Exception ex)
        {
            DebugLog.error("VGApplication", ex.toString());
        }
    }
}
