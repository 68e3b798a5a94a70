/*
 * Tracks keep-alive as a small state machine over Offline, Connecting and Online, starting at
 * Offline. Native calls start and stop keep-alive. A listener registered on the machine's
 * logged-in setting moves the state to Online or Offline. Every real change is published as an
 * event. The constructor also registers that listener and requests an automatic login.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.NativeLibTvExt;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.network.NativeNetwork;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvviewmodel.AccountViewModelLocator;

final class KeepAliveManager {
    private final BooleanPairCallback listener;
    /**
     * Read and written only under this object's lock, through getState and setState.
     */
    private KeepAliveState state;

    KeepAliveManager() {
        this.state = KeepAliveState.Offline;
        this.listener = new KeepAliveStateListener(this);
        Logging.info("App startup", "Init encryption");
        Settings.getInstance().registerListener(this.listener, OwnerType.MACHINE, ServerSetting.P_IS_LOGGED_IN);
        AccountViewModelLocator.GetAutoLoginViewModel().TryAutoLogin();
    }

    void startKeepAlive() {
        Logging.info("KeepAlive", "Start");
        // Without the native library loaded, neither the state nor the native keep-alive changes.
        if (NativeLibTvExt.isLoaded()) {
            setState(KeepAliveState.Connecting);
            NativeNetwork.startKeepAlive();
        }
    }

    void stopKeepAlive() {
        Logging.info("KeepAlive", "Stop");
        NativeNetwork.stopKeepAlive();
    }

    synchronized KeepAliveState getState() {
        return this.state;
    }

    /**
     * Allowed moves are Online or Connecting to Offline, Offline to Connecting, and Offline or
     * Connecting to Online. Any other request, including the current state again, is ignored and
     * fires no event. For example, asking for Connecting while Online leaves the state at Online.
     */
    final synchronized void setState(KeepAliveState state) {
        switch (state) {
            case Offline:
                if (this.state == KeepAliveState.Online || this.state == KeepAliveState.Connecting) {
                    applyState(KeepAliveState.Offline);
                }
                break;
            case Connecting:
                if (this.state == KeepAliveState.Offline) {
                    applyState(KeepAliveState.Connecting);
                }
                break;
            case Online:
                if (this.state == KeepAliveState.Offline || this.state == KeepAliveState.Connecting) {
                    applyState(KeepAliveState.Online);
                }
                break;
        }
    }

    /**
     * The only caller is setState, so the state write and the event trigger both happen while its
     * lock is held.
     */
    private void applyState(KeepAliveState state) {
        Logging.info("KeepAlive", state.name());
        this.state = state;
        EventData args = new EventData();
        args.put(EventKey.EP_ONLINE_STATE, state);
        EventHub.getInstance().triggerEvent(EventType.EVENT_KEEP_ALIVE_STATE_CHANGED, args);
    }
}
