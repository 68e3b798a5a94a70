package app.session;

import android.app.Notification;

import com.ixnevan.corelib.logging.Logging;

/**
* Factory which fetches notification instance of the current methods.
* The factory must be initialized before one of its methods can be called.
*/
public class NotificationFactory {

	/**
	* The builder used to create notifications; null until initialized.
	*/
	private static NotificationBuilder notificationBuilder;

	/**
	* Whether or not the factory is initialized.
	*/
	private static boolean initialized = false;

	/**
	* Initializes the factory.
	*/
	public static void init(NotificationBuilder builder) {
		// Only the first builder is kept; later calls are logged and ignored.
		if (initialized) {
			Logging.d("NotificationFactory", "Reinitializing notification builder!!");
		} else {
			notificationBuilder = builder;
			initialized = true;
		}
	}

	/**
	* Tests if the factory is initialized, if not an error is logged to logcat.
	*
	* @return true if the factory is initalized, otherwise false.
	*/
	private static boolean isInitialized() {
		if (!initialized) {
			Logging.d("NotificationFactory", "Not initialized");
			return false;
		}

		return true;
	}

	/**
	* @return An Android Notification from the stored NotificationBuilder instance
	*/
	public static Notification createNotification(String status) {
		// Before init, an empty Notification is returned instead of failing.
		return !isInitialized() ? new Notification() : notificationBuilder.buildNotification(status);
	}

	/**
	* @return An Android Notification from the stored NotificationBuilder instance
	*/
	public static Notification createNotificationWithText(String text) {
		return !isInitialized() ? new Notification() : notificationBuilder.buildNotificationWithText(text);
	}

	/**
	* @return An Android Notification from the stored NotificationBuilder instance
	*/
	public static Notification createDefaultNotification() {
		return !isInitialized() ? new Notification() : notificationBuilder.buildDefaultNotification();
	}
}
