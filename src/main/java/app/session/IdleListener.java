package app.session;

/**
 * Tells whether the app's UI is idle, i.e. no activity is started.
 */
public interface IdleListener {
	boolean isIdle();
}
