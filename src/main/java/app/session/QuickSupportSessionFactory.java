package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * The session factory of this app: every authenticated remote support connection (an incoming
 * remote support or instant support session) becomes an incoming remote support session. Other
 * connection modes are not served here, so the controller closes them.
 */
public class QuickSupportSessionFactory implements SessionFactory
{
    @Override
    public Session createSession(SessionProperties properties, SessionController controller)
    {
        if (properties.connectionMode == ConnectionMode.RemoteSupport)
        {
            return new SessionIncomingRemoteSupport(controller);
        }
        Logging.error("QuickSupportSessionFactory", "no session for connection mode " + properties.connectionMode);
        return null;
    }
}
