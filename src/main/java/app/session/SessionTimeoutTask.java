/*
 * Fallback for a session whose end message did not arrive in time: it logs a warning and forces
 * the session state to ended.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class SessionTimeoutTask implements Runnable {
    final SessionIncomingRemoteSupport session;

    SessionTimeoutTask(SessionIncomingRemoteSupport session) {
        this.session = session;
    }

    @Override
    public void run() {
        Logging.warning("SessionIncomingRemoteSupport", "Did not receive endSession in time.");
        session.setState(SessionState.ended);
    }
}
