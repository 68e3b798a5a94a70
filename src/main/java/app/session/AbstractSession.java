/*
 * Base session that ties a SessionController to per-session access controls, session info, remote
 * settings and a stream registry built from the controller's properties. The constructor first
 * makes itself the SessionManager's current session, then builds these parts, optionally sends the
 * connection mode, and finally announces creation through the controller; onDisconnect tears the
 * parts down and announces the end. Subclasses send through sendCommand, which can honour the
 * remote input-disabled setting, and attachStream stamps a command with the registry's stream id
 * for a stream type.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;

public abstract class AbstractSession implements Session {

    protected final AccessControls accessControl;
    protected final SessionInfo permissions;
    protected final SessionController connection;
    private final RemoteSettings sessionOptions;
    private final StreamRegistry streams;
    private CommercialWarning sessionState = CommercialWarning.Undefined;

    protected AbstractSession(SessionController connection, ConnectionMode mode, boolean sendMode) {
        SessionManager.getInstance().setCurrentSession(this);

        this.connection = connection;
        this.accessControl = new AccessControls();
        this.permissions = new SessionInfo();
        this.sessionOptions = new RemoteSettings(mode);

        SessionProperties props = connection.getProperties();
        this.streams = new StreamRegistry(props);

        // set sessionState
        sessionState = CommercialWarning.fromCode(props.commercialWarningCode);
        // The mode command is sent with the input check off, so it goes out even when remote input
        // is disabled; it has to come after connection is assigned because sendCommand reads that
        // field.
        if (sendMode) {
            sendConnectionMode(mode);
        }

        // Creation is announced last, once the settings, streams and session state exist.
        this.connection.dispatchSessionCreated(this);
    }

    public void onDisconnect() {
        this.accessControl.reset();
        this.permissions.clearObservers();
        this.streams.release();
        // Listeners hear that the session finished only after its controls were reset, observers
        // cleared and streams released.
        this.connection.dispatchSessionFinished(this);
    }

    protected final boolean sendCommand(CommandMessage command, boolean bCheckInputDisabled) {
        SessionController connectionLocal = this.connection;
        boolean result = false;

        // Example: with the check requested and input disabled, nothing is sent and false is
        // returned; otherwise the result is true whenever a controller is present.
        if (!bCheckInputDisabled || !sessionOptions.isInputDisabled()) {
            if (connectionLocal != null) {
                connectionLocal.sendCommand(command);
                result = true;
            }
        }
        return result;
    }

    @Override
    public final AccessControls getInfo() {
        return accessControl;
    }

    @Override
    public final RemoteSettings getRemoteSettings() {
        return sessionOptions;
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return permissions;
    }

    @Override
    public final StreamRegistry getStreamRegistry() {
        return streams;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    protected final void attachStream(BCommand cmd, StreamType2 streamSubType) {
        int streamId = cmd.getStreamId();
        if (streamId > 0) {
            // An existing positive id is only logged; the next line overwrites it either way.
            Logging.warning("AbstractTVSession", "Command has already a stream id = " + streamId);
        }

        cmd.setStreamId(getStreamRegistry().getStreamId(streamSubType));
    }

    @Override
    public boolean processEvent(SessionEndReason2 reason) {
        SessionManager manager = SessionManager.getInstance();
        // The reason argument is ignored: the manager is told the session ended, keyed by its own
        // current session id, and true is returned.
        manager.onConnectionEvent(manager.getSessionId(), SessionStatusCode.ACTION_SESSION_ENDED);
        return true;
    }

    private void sendConnectionMode(ConnectionMode mode) {
        CommandMessage connMode = new CommandMessage(TvCommandType.TVCmdConnectionMode);
        connMode.setParam(TvParamKey.Mode, mode.getValue());
        sendCommand(connMode, false);
    }
}
