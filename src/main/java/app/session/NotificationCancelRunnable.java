/*
 * Cancels one notification by id when run; NotificationHelper.cancelNotificationDelayed schedules
 * it.
 */
package app.session;

final class NotificationCancelRunnable implements Runnable{
	
	final int notificationId;
	
	NotificationCancelRunnable(int notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		
		NotificationHelper.cancelNotification(notificationId);
	}

}
