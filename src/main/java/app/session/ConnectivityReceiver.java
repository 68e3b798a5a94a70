/*
 * Unpacks each connectivity broadcast, logs its details and passes the active and alternative
 * networks to the owning monitor.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ixnevan.corelib.logging.Logging;

class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityMonitor monitor;

    ConnectivityReceiver(ConnectivityMonitor connectivityMonitor) {
        this.monitor = connectivityMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Missing boolean extras read as false and a missing reason reads as null, and the log
            // shows those defaults.
            boolean isFailover = extras.getBoolean("isFailover");
            boolean isNoConnectivity = extras.getBoolean("noConnectivity");
            String reason = extras.getString("reason");
            NetworkInfo alternativeNI = (NetworkInfo) extras.getParcelable("otherNetwork");
            // The active network is taken from the connectivity service at receive time, not from
            // the broadcast, unless that service is unavailable.
            NetworkInfo activeNI = getActiveNetwork(context, extras);
            ConnectivityMonitor.logConnectivityChange(isFailover, isNoConnectivity, reason, activeNI, alternativeNI);
            this.monitor.onConnectivityChanged(activeNI, alternativeNI);
            return;
        }
        // A broadcast without extras is logged and dropped, so the monitor hears nothing about it.
        Logging.error("Connectivity", "Intent contains no extras.");
    }

    private NetworkInfo getActiveNetwork(Context context, Bundle bundle) {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        } else {
            Logging.warning("Connectivity", "Connectivity changed. Cannot retrieve ConnectivityManager.");
            // Falls back to the network info carried in the broadcast. It may be null, which the
            // monitor treats as no active network.
            activeNetworkInfo = (NetworkInfo) bundle.getParcelable("networkInfo");
        }
        return activeNetworkInfo;
    }
}
