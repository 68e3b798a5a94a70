/*
 * Properties of an instant support session run in remote-control mode, filled from the connection
 * result and the encrypted endpoint; unlike InstantSupportProperties it reports itself as not a
 * support session, and it turns session logging on.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.ConnectionParam;

public class InstantSupportSessionProperties extends SessionProperties {

    public String partnerName;
    public String partnerGuid;
    private String rawSessionId;
    private String sessionCode;


    public InstantSupportSessionProperties(ConnectionParam param, EncryptedEndpoint session, int id) {
        super(ConnectionMode.RemoteControl, session, id);
        rawSessionId = session.getHashedName();
        sessionCode = session.name;
        ownParticipantName = HelperFuncs.getUserOrDeviceName();
        // A null connection result is only logged, so the partner and network fields stay unset.
        applyConnectionParam(param);
    }

    private void applyConnectionParam(ConnectionParam param) {

        if (param != null) {
            partnerName = param.c;
            partnerGuid = param.j;
            usedLicense = param.l;
            serverPort = param.g;
            serverAddress = param.f;
            timeoutSecs = param.d;
            connectionFlags = param.e;
            sendInfoRequested = param.k;
            dyngateId = param.a;
            relayAddress = param.b;
        } else {
            Logging.d("PropertiesInstantSupport", "cp is null");
        }
    }

    /**
     * Removes every 's' and '-' from the stored hashed name and parses what is left as a decimal
     * int, so "s123-456" gives 123456; a result that does not parse, such as an empty string or a
     * number beyond int range, yields 0.
     */
    public int getSupportSessionId() {
        String sid = rawSessionId.replace("s", "").replace("-", "");

        int id = 0;
        try {
            id = Integer.valueOf(sid);
        } catch (NumberFormatException e) {
            Logging.d("PropertiesInstantSupport", "getRawSupportSessionId(): Formatting failed.");
        }
        return id;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.InstantSupport;
    }

    @Override
    public boolean isSupportSession() {
        return false;
    }
}
