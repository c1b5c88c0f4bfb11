/*
 * Checks local notifications and push messages. A local notice is scheduled with AlarmManager and
 * posted when the alarm fires. Push registration goes through Play services, and a received
 * message is posted as the same notice. The notification service is then run directly to see its
 * debug line.
 */
package jp.co.bellatix.promise;

import static jp.co.bellatix.promise.AppStartTest.installPlayServices;
import static jp.co.bellatix.promise.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvirio.sengoku_yaraideka.googleplay.notification.GcmIntentService;
import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;

import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private static ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Every notice uses id 123987 and the title "promise", and tapping it opens the promise
	 * activity. A second post replaces the first, so the count stays at 1.
	 */
	private static void assertNotice(final String text) {
		AppStartTest.idle();
		assertEquals(1, notices().getAllNotifications().size());
		final Notification notice = notices().getNotification(123987);
		assertEquals("promise", shadowOf(notice).getContentTitle().toString());
		assertEquals(text, shadowOf(notice).getContentText().toString());
		assertEquals(promise.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void localNotificationFiresThatManySecondsAhead() throws Exception {
		final promise activity = start().get();
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		final long before = System.currentTimeMillis();
		// The delay is in seconds, so 60 places the wake-up alarm 60000 ms after the call.
		VGApplicationManager.addNotification("text", 60);
		final ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// Firing delivers the alarm's pending intent, which posts the notice.
		alarms.fireAlarm(alarm);
		assertNotice("text");

		// The alarm's request code is the second it was set in.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		VGApplicationManager.addNotification("again", 60);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		assertNotice("again");
	}

	@Test
	public void pushRegistersAndPostsMessages() throws Exception {
		// AsyncTask work runs inline on the calling thread, so each registration has finished
		// before the next assert.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable command) {
				command.run();
			}
		});
		start();
		promise.registerGCM("sender");
		// Without Play services, registration leaves the id empty.
		assertEquals("", promise.getRegistrationGCMID());
		installPlayServices();
		promise.registerGCM("sender");
		// Once Play services is installed, the id starts with the package name and the sender.
		assertTrue(promise.getRegistrationGCMID().startsWith("com.valvirio.sengoku_yaraideka.googleplay:sender:"));

		// A broadcast with the receive action and a message extra is posted as a notice with that
		// text.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "hello"));
		assertNotice("hello");

		DebugLog.enabled = true;
		try {
			// The service is started directly. Idling every looper, including the service's worker
			// looper, makes onHandleIntent run.
			Robolectric.buildService(GcmIntentService.class, new Intent()).create().startCommand(0, 1);
			for (final Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
			// The line is only written because DebugLog was enabled just above.
			assertTrue(ShadowLog.getLogsForTag("promise").get(0).msg.endsWith("onHandleIntent"));
		} finally {
			DebugLog.enabled = false;
		}
	}
}
