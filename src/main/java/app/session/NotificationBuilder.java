package app.session;

import android.app.Notification;

/**
 * Implementations are registered once through NotificationFactory.init and then used statically.
 */
public interface NotificationBuilder {
	/**
	* Build the default notification
	*
	* @return notification
	*/
	Notification buildDefaultNotification();

	/**
	* Build the notification
	*
	* @return notification
	*/
	Notification buildNotification(String status);

	/**
	* Build the notification
	*
	* @return notification
	*/
	Notification buildNotificationWithText(String text);
}
