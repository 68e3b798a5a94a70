/*
 * Reacts to network state changes: Connected starts the shared keep-alive held by NetworkService,
 * while Disconnected first records the machine as not logged in and then stops keep-alive.
 */
package app.session;

import com.ixnevan.teamviewerlib.settings.Settings;

final class ConnectivityStateHandler implements ConnectivityStateListener {
    ConnectivityStateHandler() {
    }

    @Override
    public void onConnectionStateChanged(NetworkConnectionState state) {
        switch (state) {
            case Connected:
                NetworkService.keepAlive.startKeepAlive();
                return;
            case Disconnected:
                Settings.setValue(OwnerType.MACHINE, ServerSetting.P_IS_LOGGED_IN, false);
                NetworkService.keepAlive.stopKeepAlive();
                return;
            default:
                return;
        }
    }
}
