/*
 * Singleton that tracks the started and visible activities, counts activity starts and stops, and
 * emits UI started and UI closed events through EventHub. Starts and stops caused by a
 * configuration change are filtered by a shared ConfigChangeTracker: a stop during a configuration
 * change is not counted, and it makes the next start uncounted too. The first counted start while
 * no started activity is recorded fires UI started. A counted stop that brings the count to zero
 * fires UI closed. The constructor registers a finish listener for session shutdown. destroy
 * unregisters it and drops the instance, so the next getInstance builds and registers a fresh one.
 */
package app.session;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

public final class ActivityTracker implements IdleListener, ActivityObserver {

	// Global variables
	private static ActivityTracker instance = new ActivityTracker();
	/**
	 * Static, so it survives destroy() and a rebuilt instance; it holds counted starts minus
	 * counted stops.
	 */
	private static int startedCount = 0;
	/**
	 * One tracker shared by all instances, because its flag links a stop to the start that follows
	 * it.
	 */
	private static final ConfigChangeTracker configChangeTracker = new ConfigChangeTracker();

	private Activity startedActivity = null;
	private Class lastStoppedClass = null;
	private Activity visibleActivity = null;
	private Activity foregroundActivity = null;

	private final EventListener finishListener = new ActivityFinishListener(this);

	/**
	 * Cannot be instantiated by anyone but the getInstance() method.
	 */
	private ActivityTracker() {
		// A failed registration is only logged, and the tracker still works without the shutdown
		// listener.
		final boolean ok = EventHub.getInstance()
				.registerListener(this.finishListener,
						EventType.EVENT_SESSION_SHUTDOWN);
		if (!ok) {
			Logging.error("ActivityManager",
					"Could not register session shutdown listener!");
		}
	}

	public static ActivityTracker getInstance() {
		// Rebuilds the singleton after destroy(), which registers the shutdown listener again.
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	/**
	 * Destroys the singleton.
	 */
	public static void destroy() {

		if (instance != null) {
			instance.unregisterListeners();
			instance = null;
			Logging.debug("ActivityManager", "destroyed");
		}
	}

	/**
	 * Unregister from event sources.
	 */
	private void unregisterListeners() {
		EventHub.getInstance().unregisterListener(this.finishListener);
		this.visibleActivity = null;
		this.startedActivity = null;
		this.foregroundActivity = null;
	}

	/**
	 * Caches the currently visible Activity.
	 * 
	 * @param visible
	 *            the Activity to be visible.
	 */
	public void setVisibleActivity(Activity visible) {
		this.visibleActivity = visible;
	}

	public Activity getVisibleActivity() {
		return visibleActivity;
	}

	public Activity getStartedActivity() {
		return startedActivity;
	}

	public Activity getForegroundActivity() {
		return foregroundActivity;
	}

	/**
	 * Event occurring when an Activity is started.
	 * 
	 * @param activity
	 *            the Activity that was started
	 */
	public void onActivityStarted(Activity activity) {
		// Rotation example with count 1: the stop sees isChangingConfigurations and is skipped,
		// and the next start is skipped too, so the count stays 1 and no UI event fires.
		if (configChangeTracker.shouldCountStart(activity)) {
			startedCount++;
			Logging.debug("ActivityManager", "activityStarted " + activity);
			if (startedActivity == null)
				onUiStarted();
		}
		// Set even for uncounted starts, so an activity recreated after rotation replaces the old
		// reference.
		startedActivity = activity;
	}

	private void onUiStarted() {
		Logging.info("ActivityManager", "TV activity started");

		// Emit UI event
		EventHub eventHub = EventHub.getInstance();
		eventHub.triggerEvent(EventType.EVENT_TEAMVIEWER_UI_STARTED);
	}

	public void onActivityStopped(Activity activity) {
		if (configChangeTracker.shouldCountStop(activity)) {
			startedCount--;
			Logging.debug("ActivityManager", "activityStopped " + activity);
			lastStoppedClass = activity.getClass();
			Logging.debug("ActivityManager",
					"activityStopped: isFinishing: " + activity.isFinishing());

			// Example: A starts (1), B starts (2), A stops (1), B stops (0), and only the last
			// stop closes the UI.
			if (startedCount == 0)
				onUiClosed();
		}
	}

	private void onUiClosed() {
		Logging.info("ActivityManager", "TV stopped");
		startedActivity = null;

		if (FeatureFlags.isRemoteControl) {
			SessionRecorder.getInstance().stop();
		}

		// Emit UI event
		EventHub eventHub = EventHub.getInstance();
		eventHub.triggerEvent(EventType.EVENT_TEAMVIEWER_UI_CLOSED);
	}

	public void onFragmentStarted(Fragment fragment) {
		Logging.debug("ActivityManager",
				"fragmentStarted " + fragment.getClass().getName());
	}

	public void onFragmentStopped(Fragment fragment) {
		Logging.debug("ActivityManager",
				"fragmentStopped " + fragment.getClass().getName());
	}

	@Override
	public boolean isIdle() {
		// Idle means no started activity is recorded, which holds from the UI closing until the
		// next start.
		return getStartedActivity() == null;
	}

}
