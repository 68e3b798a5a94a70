package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * Per-session monitoring that a session releases when it is destroyed. No monitor of this app
 * stays attached to a session beyond its modules, so release only logs.
 */
public final class SessionMonitor
{
    private SessionMonitor()
    {
    }

    public static void release()
    {
        Logging.debug("SessionMonitor", "release");
    }
}
