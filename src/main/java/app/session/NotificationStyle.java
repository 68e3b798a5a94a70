package app.session;

import android.app.Notification;

/**
 * Inbox style of the chat notification: one line per recent message (addLine).
 */
public class NotificationStyle extends Notification.InboxStyle {
}
