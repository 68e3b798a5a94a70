/*
 * Turns connectivity broadcasts into Connected or Disconnected reports for one listener and can
 * also show a toast. The constructor only logs the network that is active at start. Broadcasts
 * arrive between registerReceiver and unregisterReceiver, and the receiver calls back into
 * onConnectivityChanged. The reportChanges flag controls toasts only; the listener hears about
 * state changes either way. An active network that is down but has an alternative yields at most a
 * toast and no state report.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnevan.corelib.logging.Logging;

final class ConnectivityMonitor {
    private final ConnectivityStateListener listener;
    /**
     * One receiver is created per monitor so that the same instance can be registered and later
     * unregistered.
     */
    protected final BroadcastReceiver receiver = new ConnectivityReceiver(this);
    /**
     * Starts as false, so no toasts appear until setReportChanges(true) is called.
     */
    private boolean reportChanges;

    ConnectivityMonitor(ConnectivityStateListener connectivityStateListener) {
        this.listener = connectivityStateListener;
        // If the connectivity service is missing, only the initial log is skipped; the monitor
        // still works from broadcasts.
        ConnectivityManager cm = (ConnectivityManager) AndroidContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            logInitialConnectionInfo(cm);
        } else {
            Logging.error("Connectivity", "could not access connectivity service");
        }
    }

    void setReportChanges(boolean reportChanges) {
        this.reportChanges = reportChanges;
    }

    void registerReceiver() {
        Logging.debug("Connectivity", "Register connectivity receiver");
        // Subscribes to the connectivity-change broadcast action, and each broadcast reaches
        // ConnectivityReceiver.onReceive.
        AndroidContext.getContext().registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    void unregisterReceiver() {
        Logging.info("Connectivity", "Unregister connectivity receiver");
        // Android throws IllegalArgumentException for a receiver that is not registered, so call
        // this only after registerReceiver.
        AndroidContext.getContext().unregisterReceiver(this.receiver);
    }

    /**
     * Has three outcomes. An active network that is connected or connecting reports Connected. An
     * active network that is down but has an alternative only logs and may toast a reconnect, with
     * no report. Every other case, including no active network at all, falls through to the
     * lost-connection toast and reports Disconnected. For example, an active network that is down
     * with a null alternative reaches the final block.
     */
    final void onConnectivityChanged(NetworkInfo activeNI, NetworkInfo alternativeNI) {
        if (activeNI != null) {
            if (activeNI.isConnectedOrConnecting()) {
                this.listener.onConnectionStateChanged(NetworkConnectionState.Connected);
                return;
            } else if (alternativeNI != null) {
                Logging.info("Connectivity", "Alternative network available, trying to reconnect.");
                if (this.reportChanges) {
                    NotificationHelper.showToastResource(StringIds.tv_message_TcpReconnectStarted);
                }
                return;
            }
        } else {
            // A missing active network skips the alternative check and counts as a lost
            // connection.
            Logging.error("Connectivity", "No active network available.");
        }
        Logging.info("Connectivity", "Connection lost.");
        if (this.reportChanges) {
            NotificationHelper.showToastResource(StringIds.tv_Connection_lost);
        }
        this.listener.onConnectionStateChanged(NetworkConnectionState.Disconnected);
    }

    private static void logInitialConnectionInfo(ConnectivityManager connectivityManager) {
        // getActiveNetworkInfo returns null when no network is active, and the null branch below
        // handles that case.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        Logging.verbose("Connectivity", " ------------------- Initial connection info ------------------- ");
        Logging.verbose("Connectivity", "  -");
        if (activeNetwork != null) {
            Logging.verbose("Connectivity", " - Networktype:  " + activeNetwork.getTypeName());
            Logging.verbose("Connectivity", " - Networkstate: " + activeNetwork.getState().name());
        } else {
            Logging.error("Connectivity", "NO NETWORK ACTIVE!");
        }
        Logging.verbose("Connectivity", "  -");
        Logging.verbose("Connectivity", "  - Prefered Network:" + connectivityManager.getNetworkPreference());
        Logging.verbose("Connectivity", " ------------------- Initial connection info ------------------- ");
    }

    /**
     * Dumps a broadcast's details at verbose level. A null network info leaves out its whole
     * section.
     */
    static void logConnectivityChange(boolean isFailover, boolean isNoConnectivity, String reason, NetworkInfo activeNI, NetworkInfo alternativeNI) {
        Logging.verbose("Connectivity", " ------------- ConnectivityStatusChange ------------- ");
        Logging.verbose("Connectivity", " - ");
        Logging.verbose("Connectivity", " - No connectivity: " + isNoConnectivity);
        Logging.verbose("Connectivity", " - FailOver: " + isFailover);
        Logging.verbose("Connectivity", " - Reason: " + reason);
        if (activeNI != null) {
            Logging.verbose("Connectivity", " - ");
            Logging.verbose("Connectivity", " - Active network - ");
            Logging.verbose("Connectivity", " - Type: " + activeNI.getTypeName());
            Logging.verbose("Connectivity", " - State: " + activeNI.getState().toString());
            Logging.verbose("Connectivity", " - Failover: " + activeNI.isFailover());
            Logging.verbose("Connectivity", " - Roaming: " + activeNI.isRoaming());
        }
        if (alternativeNI != null) {
            Logging.verbose("Connectivity", " - ");
            Logging.verbose("Connectivity", " - Alternate network - ");
            Logging.verbose("Connectivity", " - Type: " + alternativeNI.getTypeName());
            Logging.verbose("Connectivity", " - State: " + alternativeNI.getState().toString());
            Logging.verbose("Connectivity", " - Failover: " + alternativeNI.isFailover());
            Logging.verbose("Connectivity", " - Roaming: " + alternativeNI.isRoaming());
        }
    }
}
