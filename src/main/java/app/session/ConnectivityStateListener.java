/*
 * Is the callback through which ConnectivityMonitor reports a Connected or Disconnected network
 * state.
 */
package app.session;

interface ConnectivityStateListener {
    void onConnectionStateChanged(NetworkConnectionState connectionState);
}
