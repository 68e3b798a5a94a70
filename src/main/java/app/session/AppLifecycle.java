/*
 * Runs the app-wide setup (progress dialog, password dialog manager) and teardown (password
 * manager, activity tracker).
 */
package app.session;

/**
 * Starts and stops app-wide services.
 */
public class AppLifecycle {

	public static void startServices() {
		ProgressDialogFragment.showIfNotShown();
		PasswordDialogManager2.create();
	}

	public static void stopServices() {
		PasswordDialogManager2.destroy();
		ActivityTracker.destroy();
	}

	public static void noop() {
	}
}
