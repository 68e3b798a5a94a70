/*
 * Wraps one platform Notification.Builder created for the given context and forwards each value to
 * it unchanged; build returns the platform builder's notification.
 */
package app.session;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds a single Notification through the platform builder. Every setter returns the builder,
 * so calls can be chained; setTitle and setText are the short forms of setContentTitle and
 * setContentText.
 */
public class NotificationCompatBuilder
{
	private final Notification.Builder builder;

	public NotificationCompatBuilder(Context context)
	{
		// All state lives in this wrapped builder; the class keeps none of its own.
		builder = new Notification.Builder(context);
	}

	public NotificationCompatBuilder setSmallIcon(int icon)
	{
		builder.setSmallIcon(icon);
		return this;
	}

	public NotificationCompatBuilder setTicker(CharSequence tickerText)
	{
		builder.setTicker(tickerText);
		return this;
	}

	public NotificationCompatBuilder setWhen(long when)
	{
		builder.setWhen(when);
		return this;
	}

	public NotificationCompatBuilder setContentTitle(CharSequence title)
	{
		builder.setContentTitle(title);
		return this;
	}

	public NotificationCompatBuilder setTitle(CharSequence title)
	{
		// Delegates, so both names set the same title, and whichever is called last wins.
		return setContentTitle(title);
	}

	public NotificationCompatBuilder setContentText(CharSequence text)
	{
		builder.setContentText(text);
		return this;
	}

	public NotificationCompatBuilder setText(CharSequence text)
	{
		// Same field as setContentText; the later call overrides the earlier one.
		return setContentText(text);
	}

	public NotificationCompatBuilder setContentIntent(PendingIntent intent)
	{
		builder.setContentIntent(intent);
		return this;
	}

	/**
	 * True makes the platform dismiss the notification when the user taps it.
	 */
	public NotificationCompatBuilder setAutoCancel(boolean autoCancel)
	{
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/**
	 * True marks the notification as ongoing, so the user cannot swipe it away.
	 */
	public NotificationCompatBuilder setOngoing(boolean ongoing)
	{
		builder.setOngoing(ongoing);
		return this;
	}

	/**
	 * True alerts with sound or vibration only the first time, not when the same notification is
	 * updated.
	 */
	public NotificationCompatBuilder setOnlyAlertOnce(boolean onlyAlertOnce)
	{
		builder.setOnlyAlertOnce(onlyAlertOnce);
		return this;
	}

	public NotificationCompatBuilder setNumber(int number)
	{
		builder.setNumber(number);
		return this;
	}

	public NotificationCompatBuilder setPriority(int priority)
	{
		// Passed through unchecked; the value is read against the platform's Notification priority
		// constants.
		builder.setPriority(priority);
		return this;
	}

	public NotificationCompatBuilder setStyle(Notification.Style style)
	{
		builder.setStyle(style);
		return this;
	}

	public Notification build()
	{
		// Builds from the wrapped builder's current values.
		return builder.build();
	}
}
