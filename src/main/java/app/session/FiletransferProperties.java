/*
 * Builds the properties of an active file-transfer session from a connection result and the
 * expiring endpoint that asked for it; the session always reports itself startable and never a
 * support session.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.ConnectionParam;

public class FiletransferProperties extends SessionProperties {

    public String partnerName;
    public String remoteGuid;

    public FiletransferProperties(ConnectionParam param, ExpiringEndpoint session, int id) {
        super(ConnectionMode.Filetransfer, session, id);
        ownParticipantName = HelperFuncs.getUserOrDeviceName();

        // With no connection result only the mode, endpoint, id and own participant name get set;
        // the partner and network fields keep their defaults, and the endpoint's unattended state
        // is not copied either.
        if (param != null) {
            // communication stuff
            partnerName = param.c;
            remoteGuid = param.j;
            usedLicense = param.l;
            serverAddress = param.f;
            serverPort = param.g;
            timeoutSecs = param.d;
            connectionFlags = param.e;
            sendInfoRequested = param.k;
            dyngateId = param.a;
            relayAddress = param.b;

            // extra parameters
            if (session.unattended)
                unattended = true;

        } else {
            Logging.d("FiletransferProperties", " cp is null");
        }
    }

    @Override
    public boolean isStartable() {
        return true;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.FileTransfer_Active;
    }

    @Override
    public boolean isSupportSession() {
        return false;
    }
}
