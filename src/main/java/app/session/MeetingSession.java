package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.ConnectionParam;

/**
 * Properties of a meeting connection: the connection data of the connect result, the name this
 * side joins with (meetingUsername) and the name the partner told (username).
 */
public class MeetingSession extends SessionProperties {

    public String meetingUsername;
    public String username;

    /**
     * A null param leaves the connection data at its defaults and is only logged.
     */
    public MeetingSession(ConnectionParam param, FileDescriptor2 session, int id) {
        super(ConnectionMode.Meeting, session, id);
        ownParticipantName = HelperFuncs.getUserOrDeviceName();
        meetingUsername = ownParticipantName;

        if (param != null) {
            copyConnectionData(param);
        } else {
            Logging.d("MeetingSession", " cp is null");
        }
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.Meeting_Participant;
    }
}
