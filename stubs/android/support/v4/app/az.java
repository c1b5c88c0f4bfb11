// Stand-in for the support library's notification builder (obfuscated name); it hands each call
// on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class az {
	private final Notification.Builder builder;

	public az(final Context context) {
		builder = new Notification.Builder(context);
	}

	public az a(final PendingIntent contentIntent) {
		builder.setContentIntent(contentIntent);
		return this;
	}

	public az a(final long when) {
		builder.setWhen(when);
		return this;
	}

	public az a(final int smallIcon) {
		builder.setSmallIcon(smallIcon);
		return this;
	}

	public az a(final CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public az b(final CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public az c(final CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	public az b(final int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	public az a(final boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
