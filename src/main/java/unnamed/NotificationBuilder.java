/*
 * Thin wrapper over Notification.Builder whose setters return this for chaining. The constructor
 * also registers the channel on API 26 and later, so callers need no version checks when building.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds a notification in the chained style CrashReporter uses. From Android 8 on, a notification
 * shows only in a channel, so one is made for it.
 */
final class NotificationBuilder {
	/**
	 * Used as both the channel id and the channel name users see.
	 */
	private static final String CHANNEL_ID = "reports";

	private final Notification.Builder builder;

	NotificationBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Re-creating an existing channel id is allowed by the platform, so this runs on every
			// construction.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			// Before API 26 there are no channels, so the plain builder is used.
			builder = new Notification.Builder(context);
		}
	}

	NotificationBuilder setSmallIcon(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	NotificationBuilder setTicker(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	NotificationBuilder setContentTitle(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	NotificationBuilder setContentText(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	NotificationBuilder setContentIntent(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	NotificationBuilder autoCancel() {
		// Auto-cancel removes the notification when the user taps it.
		builder.setAutoCancel(true);
		return this;
	}

	Notification build() {
		return builder.build();
	}
}
