package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * Writes how each session ended (session id, state, partner, duration) to the event log. stop()
 * ends the recording when the UI closes; later sessions are not recorded.
 */
public final class SessionRecorder
{
    private static final SessionRecorder instance = new SessionRecorder();

    private boolean stopped = false;

    private SessionRecorder()
    {
    }

    public static SessionRecorder getInstance()
    {
        return instance;
    }

    public synchronized void record(int sessionId, ConnectionState state, String partner, long durationMs)
    {
        if (!stopped)
        {
            Logging.info("SessionRecorder", "session " + sessionId + " " + state + " partner=" + partner + " duration=" + durationMs + "ms");
        }
    }

    public synchronized void stop()
    {
        Logging.info("SessionRecorder", "stop");
        stopped = true;
    }
}
