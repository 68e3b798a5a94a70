package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.ConnectionParam;

/**
 * Properties of an outgoing remote control session, filled from the connect result.
 */
public class SessionConfig extends SessionProperties {

    /**
     * A null param leaves the connection data at its defaults and is only logged.
     */
    public SessionConfig(ConnectionParam param, TimestampedEndpoint session, int id) {
        super(ConnectionMode.RemoteControl, session, id);
        ownParticipantName = HelperFuncs.getUserOrDeviceName();

        if (param != null) {
            copyConnectionData(param);
            unattended = session.enabled;
        } else {
            Logging.d("SessionConfig", " cp is null");
        }
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.RemoteControl_Active;
    }
}
