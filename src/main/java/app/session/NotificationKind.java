/*
 * Labelled kinds of notification icon attached to RS info messages.
 */
package app.session;

public enum NotificationKind implements Labelled {
    Nudge, ScreenshotRequested, FileReceived, Connected;
}
