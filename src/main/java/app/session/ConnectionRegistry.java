package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * Registry of per-session connection objects, dropped by QuickSupportSingletonManager when a
 * session has ended. No connection object of this app registers here, so destroy only logs.
 */
public final class ConnectionRegistry
{
    public static void destroy()
    {
        Logging.debug( "ConnectionRegistry", "destroy" );
    }
}
