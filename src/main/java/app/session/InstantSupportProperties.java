/*
 * Properties of an instant support session in remote-support mode, keeping the endpoint's hashed
 * name as its support code and reporting itself as a support session.
 */
package app.session;

public class InstantSupportProperties extends SessionProperties {

    private final String supportCode;

    public InstantSupportProperties(EncryptedEndpoint session, int id) {
        super(ConnectionMode.RemoteSupport, session, id);
        supportCode = session.getHashedName();
        ownParticipantName = HelperFuncs.getUserOrDeviceName();
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.InstantSupport;
    }

    @Override
    public boolean isSupportSession() {
        return true;
    }

}
