/*
 * Delivers a session request that was held back until the remote support output stream was
 * registered, once the registration event for that stream type arrives.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class StreamOutRegisteredListener implements EventListener {
    final SessionIncomingRemoteSupport session;

    StreamOutRegisteredListener(SessionIncomingRemoteSupport session) {
        this.session = session;
    }

    @Override
    public void onEvent(EventType eventType, EventData eventData) {
        int eventStreamTypeOrdinal = eventData.getInt(EventKey.EPARAM_STREAM_TYPE);
        if (eventStreamTypeOrdinal == StreamType2.StreamType_RemoteSupport.getValue()) {
            // Holding the lock across check, delivery and clearing means the request is handled
            // once; setting it to null after dispose keeps a later registration event from
            // delivering it again.
            synchronized (session.pendingRequestLock) {
                if (session.pendingRequest != null) {
                    Logging.info("SessionIncomingRemoteSupport", "Stream out registered: Deliver pending RSCmdRequestSession");
                    session.handleRequestSession(session.pendingRequest);
                    session.pendingRequest.dispose();
                    session.pendingRequest = null;
                }
            }
        }
    }
}
