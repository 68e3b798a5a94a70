/*
 * Turns the network service on and off as the app moves between foreground and background. While a
 * session is active or running, the network is kept up in the background. A single instance is
 * built by init; it registers itself with the connection tracker and the session-end monitor, and
 * destroy unregisters it and shuts the service down. An atomic flag makes start and stop run only
 * on a real change of state.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkController implements ForegroundListener, SessionEndListener
{
    private static NetworkController instance;
    private boolean m_networkEnabled;
    /**
     * The flag decides which of repeated start or stop calls does the work: compareAndSet lets
     * only the first one through.
     */
    private AtomicBoolean m_networkRunning;
    private final AppStateProvider m_sessionInfo;
    private final ConnectionTracker m_connectionTracker;
    private final SessionEndMonitor m_eventMonitor;

    private NetworkController( AppStateProvider sessionInfo, ConnectionTracker connectionTracker, SessionEndMonitor eventMonitor )
    {
        m_networkEnabled = false;
        m_networkRunning = new AtomicBoolean( false );
        m_sessionInfo = sessionInfo;
        m_connectionTracker = connectionTracker;
        m_eventMonitor = eventMonitor;

        NetworkService.initialize();

        // Change reporting is turned on everywhere except Android TV.
        NetworkService.setReportChanges( !LocalConstraints.getInstance().isAndroidTv() );

        // Registers itself inside the constructor, so callbacks can arrive as soon as init has
        // run.
        m_connectionTracker.setListener( this );
        m_eventMonitor.setListener( this );
    }

    public static void init( AppStateProvider sessionInfo, ConnectionTracker connectionTracker, SessionEndMonitor eventMonitor )
    {
        instance = new NetworkController( sessionInfo, connectionTracker, eventMonitor );
    }

    /**
     * Returns the instance set by init. It is null before init and after destroy.
     */
    public static NetworkController getInstance()
    {
        return instance != null ? instance : instance;
    }

    public static void destroy()
    {
        if (instance != null)
        {
            instance.shutdownAll();
            instance = null;
        }
    }

    public void setSessionActive( boolean active )
    {
        m_networkEnabled = active;
    }


    @Override
    public void onForeground()
    {
        Logging.info( "NetworkControllerQS", "Going online" );
        startNetwork();
    }

    @Override
    public void onBackground()
    {
        // Stays online if setSessionActive(true) was called or a session is running. Only when
        // neither holds does the network stop.
        boolean shouldNetworkRun = m_networkEnabled;

        if (SessionManager.getInstance().isSessionRunning())
        {
            Logging.info( "NetworkControllerQS", "Keep network running during session." );
            shouldNetworkRun = true;
        }

        if (!shouldNetworkRun)
        {
            Logging.info( "NetworkControllerQS", "Going offline" );
            stopNetwork();
        }
    }

    @Override
    public void onSessionEnd()
    {
        // When a session ends while the app is in the foreground, the network stays up; the next
        // onBackground decides.
        if (m_sessionInfo.isInBackground())
        {
            Logging.info( "NetworkControllerQS", "Turn network off on session end." );
            stopNetwork();
        }
    }

    private void startNetwork()
    {
        if (m_networkRunning.compareAndSet( false, true ))
        {
            Logging.info( "NetworkControllerQS", "Start network." );

            NetworkService.startNetwork();
            NetworkService.startWatchdog();
        }
    }

    private void stopNetwork()
    {
        if (m_networkRunning.compareAndSet( true, false ))
        {
            Logging.info( "NetworkControllerQS", "Stop network." );

            // The watchdog stops before the network, the reverse of the start order.
            NetworkService.stopWatchdog();
            NetworkService.stopNetwork();
        }
    }

    private void shutdownAll()
    {
        releaseResources();
        NetworkService.shutdown();
    }

    private void releaseResources()
    {
        m_eventMonitor.removeListener();
        m_connectionTracker.removeListener();
    }
}
