/*
 * Adds meeting user names to the outgoing login handshake. This side's meeting user name goes into
 * the connection info it sends. The partner's name, when present, is stored on the meeting session
 * before the normal info handling runs.
 */
package app.session;

/**
 * Login handler for meeting connections, which exchanges the meeting user name.
 */
class MeetingLoginHandler extends LoginOutgoing {

    MeetingLoginHandler(SessionController a_Controller, MeetingSession a_MeetingSession) {
        super(a_Controller, a_MeetingSession);
        m_MeetingSession = a_MeetingSession;
    }

    @Override
    protected CommandMessage addConnectionInfo(CommandMessage a_Cmd) {
        // The name is set before the base call, so the license features are still added to the
        // same command.
        a_Cmd.setField(HandshakeField.MeetingUsername, m_MeetingSession.meetingUsername);
        return super.addConnectionInfo(a_Cmd);
    }

    @Override
    protected void onInfoBeforeAuth(CommandMessage a_Cmd) {
        StringValue handshakeMeetingUsername =
                a_Cmd.getStringValue(HandshakeField.MeetingUsername);
        if (handshakeMeetingUsername.kind > 0) {
            // Stored before the base handling, so the name is already set when the info event
            // fires and this side's info is sent.
            m_MeetingSession.username = (String) handshakeMeetingUsername.value;
        }
        super.onInfoBeforeAuth(a_Cmd);
    }

    /**
     * {@link MeetingSession} containing information about the current meeting connection.
     */
    private final MeetingSession m_MeetingSession;
}
