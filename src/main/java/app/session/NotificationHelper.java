/*
 * Static helpers for toasts and status-bar notifications, built around one stored application
 * context. Toasts are posted as ToastRunnable to the MAIN executor, which reuses one shared Toast.
 * Notifications get a launch intent for this app and can use big-text style. They are posted
 * through the system NotificationManager, restyled on Android TV from API 21, and cancelled either
 * at once or after a delay. setAppContext must run first: the toast methods log and return without
 * a context, while the notification methods use it directly.
 */
package app.session;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import com.ixnevan.corelib.logging.Logging;

public class NotificationHelper
{
	/**
	 * Read by showToast, the one-argument showToastResource, and the notification building,
	 * showing and cancelling methods.
	 */
	private static Context appContext = null;
	
	/**
	 * Only stored and returned here; nothing in this class posts it.
	 */
	private static Notification lastNotification = null;
	
	public static void setAppContext(Context appCtx)
	{
		appContext = appCtx;
	}
	
	public static void showToast(String text)
	{
		// Without a context the toast is dropped and an error is logged.
		if(appContext == null)
		{
			Logging.error("TVNotificationManager", "message: could not show toast. No context available");
			return;
		}
		
		postToast(appContext, text);
	}
    
	public static void postToast(Context ctx, String msg)
	{
		// The toast is created and shown later on the MAIN executor, not on the calling thread.
		ExecutorType.MAIN.submit(new ToastRunnable(ctx, msg));
	}
	
	public static void showToastResource(int stringResId)
	{
		if (appContext == null)
		{
			Logging.error("TVNotificationManager", "message: could not show toast. No context available");
			return;
		}

		showToastResource(appContext, stringResId);
	}
    
	public static void showToastResource(Context context, int stringResId)
	{
		// The null check covers the resolved text; an unknown id makes getString throw before
		// reaching it.
		String msg = context.getString(stringResId);
		if (msg != null)
		{
			postToast(context, msg);
		}
	}

	public static Notification buildNotification(String text, String msg, String tickerText, int smallIcon, boolean ongoing, int requestCode)
	{
		// Differs from buildBigTextNotification only in passing false for the big-text style.
		return buildNotificationWithLaunchIntent(text, msg, tickerText, smallIcon, false, ongoing, requestCode);
	}

	public static Notification buildBigTextNotification(String text, String msg, String tickerText, int smallIcon, boolean ongoing, int requestCode)
	{
		return buildNotificationWithLaunchIntent(text, msg, tickerText, smallIcon, true, ongoing, requestCode);
	}

	private static Notification buildNotificationWithLaunchIntent(String text, String msg, String tickerText, int smallIcon, boolean useBigTextStyle, boolean ongoing, int requestCode)
	{
		// Targets this app's own launch activity; NEW_TASK allows starting it outside an activity,
		// and SINGLE_TOP reuses an instance already on top.
		Intent myIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return buildNotificationWithIntent(text, msg, tickerText, smallIcon, useBigTextStyle, ongoing, myIntent, requestCode);
	}

	private static Notification buildNotificationWithIntent(String text, String msg, String tickerText, int smallIcon, boolean useBigTextStyle, boolean ongoing, Intent myIntent, int requestCode)
	{
		// FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code, so
		// distinct request codes keep several notifications' intents apart.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, requestCode, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		final long when = System.currentTimeMillis();

		NotificationCompatBuilder notificationBuilder = new NotificationCompatBuilder(appContext);
		notificationBuilder.setSmallIcon(smallIcon);
		notificationBuilder.setTicker(tickerText);
		notificationBuilder.setWhen(when);
		notificationBuilder.setContentText(msg);
		notificationBuilder.setContentTitle(text);
		notificationBuilder.setContentIntent(pendingIntent);
		// Auto-cancel removes the notification when tapped; ongoing keeps the user from swiping it
		// away.
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setOngoing(ongoing);

		if (useBigTextStyle)
		{
			// In expanded form the title repeats text and the summary line shows msg.
			Notification.BigTextStyle bigTextStyleBuilder = new Notification.BigTextStyle();
			bigTextStyleBuilder.setBigContentTitle(text);
			bigTextStyleBuilder.setSummaryText(msg);
			notificationBuilder.setStyle(bigTextStyleBuilder);
		}
		return notificationBuilder.build();
	}

	public static void setLastNotification(Notification notification)
	{
		lastNotification = notification;	
	}
	
	public static Notification getLastNotification()
	{
		return lastNotification;
	}
	
	public static void showNotification(Notification notification, int notificationId)
	{
		// On Android TV from API 21 the notification is made a recommendation with its own large
		// icon and color before posting.
		if (Build.VERSION.SDK_INT >= 21 && LocalConstraints.getInstance().isAndroidTv())
		{
			applyRecommendationStyle(notification);
		}
		
		final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null)
		{
			// Posting again with the same id replaces the earlier notification.
			notificationManager.notify(notificationId, notification);
		}
		else
		{
			Logging.error("TVNotificationManager", "showNotification: NotificationManager is NULL");
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void applyRecommendationStyle(Notification notification)
	{
		notification.category = Notification.CATEGORY_RECOMMENDATION;
		notification.largeIcon = BitmapFactory.decodeResource(appContext.getResources(), Drawables.tv_icon_recommendation);
		notification.color = appContext.getResources().getColor(ColorResources.tv_colorRecommendation);
	}
	
	public static void cancelNotification(int notificationId)
	{
		final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null)
		{
			notificationManager.cancel(notificationId);
		}
		else
		{
			Logging.error("TVNotificationManager", "removeNotification: NotificationManager is NULL");
		}
	}
	
	public static void cancelNotificationDelayed(int notificationId, int delay)
	{
		// The cancel runs later by id, so a newer notification posted with the same id in the
		// meantime is removed too.
		ReschedulableTask task = new ReschedulableTask(new NotificationCancelRunnable(notificationId));
		task.schedule(delay);
	}
	
	/**
	 * Shared with ToastRunnable, which creates it once and then only swaps its text, so a new
	 * message replaces the toast on screen.
	 */
	static Toast toast = null;
	private static Toast pendingToast = null;
}
