/*
 * Refreshes the application singletons when a broadcast connection-state update carries
 * ACTION_SESSION_ENDED; any other event type is logged as unexpected.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class SessionStateListener implements EventListener {
	
	final SingletonManager manager;
	
	SessionStateListener(SingletonManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onEvent(EventType type, EventData data) {
		if(type == EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE) {
			// The cast relies on handleConnectionEvent storing a SessionStatusCode under this key.
			SessionStatusCode status = (SessionStatusCode)(data.get(EventKey.EP_SESSION_CONNECTION_STATE));
			if(status == SessionStatusCode.ACTION_SESSION_ENDED) {
				// Refresh all singletons when a session has ended.
				manager.refreshSingletons();
			}
		} else {
            Logging.error("SingletonManager", "SessionListener: wrong event" + type);
		}

	}
}
