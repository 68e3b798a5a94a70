/*
 * Maps the logged-in setting to a keep-alive request: true asks for Online and false for Offline,
 * and the first callback argument is ignored.
 */
package app.session;

class KeepAliveStateListener implements BooleanPairCallback {
    final KeepAliveManager manager;

    KeepAliveStateListener(KeepAliveManager keepAliveManager) {
        this.manager = keepAliveManager;
    }

    @Override
    public void onChanged(boolean key, boolean newValue) {
        this.manager.setState(newValue ? KeepAliveState.Online : KeepAliveState.Offline);
    }
}
