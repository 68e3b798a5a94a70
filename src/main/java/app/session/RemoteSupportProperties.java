/*
 * Properties of a remote-support session started from an identified endpoint, with the dyngate id
 * taken from the endpoint's id and the session marked as a support session.
 */
package app.session;

public class RemoteSupportProperties extends SessionProperties {

    public RemoteSupportProperties(IdentifiedEndpoint session, int id) {
        super(ConnectionMode.RemoteSupport, session, id);
        ownParticipantName = HelperFuncs.getUserOrDeviceName();
        dyngateId = session.id;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.RemoteSupport;
    }

    @Override
    public boolean isSupportSession() {
        return true;
    }
}
