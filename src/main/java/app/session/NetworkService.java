/*
 * Is the static entry point for networking. Loading the class initializes the native network, then
 * builds the keep-alive manager, the connectivity handler and the monitor in that order, since the
 * handler uses keepAlive and the monitor takes the handler. Callers then start or stop the native
 * network, register or unregister the connectivity watchdog, and query the keep-alive state.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.NativeNetwork;

public final class NetworkService {
    private static final ConnectivityStateListener connectivityHandler;
    private static final ConnectivityMonitor connectivityMonitor;
    static final KeepAliveManager keepAlive;

    static {
        NativeNetwork.initialize();
        keepAlive = new KeepAliveManager();
        connectivityHandler = new ConnectivityStateHandler();
        connectivityMonitor = new ConnectivityMonitor(connectivityHandler);
    }

    /**
     * Only logs; calling it forces class initialization, which runs the static setup above.
     */
    public static void initialize() {
        Logging.debug("Network", "Initialize network");
    }

    public static void startNetwork() {
        Logging.debug("Network", "Start network");
        NativeNetwork.start();
    }

    public static void setReportChanges(boolean reportChanges) {
        connectivityMonitor.setReportChanges(reportChanges);
    }

    public static void startWatchdog() {
        Logging.debug("Network", "Start watchdog");
        connectivityMonitor.registerReceiver();
    }

    public static void stopWatchdog() {
        Logging.debug("Network", "Stop watchdog");
        connectivityMonitor.unregisterReceiver();
    }

    /**
     * True only when the keep-alive state is exactly Online; Connecting counts as not online.
     */
    public static boolean isOnline() {
        return KeepAliveState.Online.equals(keepAlive.getState());
    }

    public static KeepAliveState getState() {
        return keepAlive.getState();
    }

    public static void stopNetwork() {
        Logging.debug("Network", "Stop network");
        NativeNetwork.stop();
    }

    public static void shutdown() {
        Logging.info("Network", "Shutdown");
        NativeNetwork.shutdown();
    }
}
