/*
 * Singleton that owns the connection timer task. Stopping the timer cancels it and emits a
 * timer-stop event. initialize must run before shutdown, because shutdown dereferences the
 * instance.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.TimerTask;

/**
 * Manages the connection timer.
 */
public class TimeoutManager {

    private final IdleListener listener;
    private static TimeoutManager instance;
    private Class lastClass;
    private TimeoutTask timeoutTask = null;
    private TimerTask timer = null;

    /**
     * singleton
     */
    private TimeoutManager(IdleListener listener) {
        this.listener = listener;
        Logging.debug("TimeoutManager", "startup");
    }

    public static void initialize(IdleListener listener) {
        // Each call replaces the instance with a new one built around the given idle listener.
        instance = new TimeoutManager(listener);
    }

    public static void shutdown() {
        instance.onShutdown();
    }

    private void onShutdown() {
        Logging.debug("TimeoutManager", "destroy");
        stopConnectionTimer();
    }

    /**
     * stops timer for connection. call this function if establishing of
     * connection has failed.
     */
    public void stopConnectionTimer() {
        // The event fires only when a timer existed, so repeated stops send it once.
        if (null != this.timer) {
            Logging.debug("TimeoutManager", "timer for connection stopped");
            this.timer.cancel();
            this.timer = null;

            // Emit timer event
            EventData eventData = new EventData();
            eventData.put(EventKey.EP_TIMER,
                    ConnectionTimeoutPhase.CONNECTION_TIMEOUT_STOP);
            EventHub.getInstance().triggerEvent(EventType.EVENT_TIMER,
                    eventData);
        }

        // Cleared on every call, whether or not a timer ran.
        this.lastClass = null;
    }
}
