package app.session;

import android.app.Activity;

/**
 * The listener that handles the event that session is finished.
 * It finishes the currently foreground activity
 *
 */
class ActivityFinishListener implements EventListener {
    final ActivityTracker tracker;

    ActivityFinishListener(ActivityTracker tracker) {
        super();
        this.tracker = tracker;
    }

    /**
     * Finishes the foreground activity unless it is null or already finishing. The event type and
     * data are not inspected.
     */
    @Override
    public void onEvent(final EventType type, final EventData data) {
        Activity a = tracker.getForegroundActivity();
        if (a!=null && !a.isFinishing()) {
            a.finish();
        }
    }
}
