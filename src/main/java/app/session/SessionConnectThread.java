/*
 * Runs on its own thread to turn a connection endpoint into a SessionController that is registered
 * with the SessionManager singleton, choosing the properties type from the endpoint's runtime
 * class. Identified endpoints and non-legacy encrypted endpoints build their properties directly.
 * Every other valid kind first fetches a connection result from the backend client connector or
 * NetworkConnector, and a controller is created only if checkConnectResult accepts that result.
 * Invalid input and rejected results are reported to the SessionManager as status codes for the
 * session id.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.ConnectionParam;
import com.ixnevan.teamviewerlib.swig.tvguibackend.ClientConnectParams;
import com.ixnevan.teamviewerlib.swig.tvguibackend.LoginInitiator;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.ClientConnectorAndroid;

/**
 * Connects a new session in the native layer and hands it over to a SessionController.
 */
public class SessionConnectThread extends Thread {

    private final ConnectionEndpoint session;
    private final int sessionId;

    /**
     * Only stores the endpoint and id; the work runs in run() once the thread is started.
     */
    public SessionConnectThread(ConnectionEndpoint session, int sessionId) {
        setName("ConnectSessionThread");
        this.session = session;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        Logging.b("ConnectSessionThread", "start");
        SessionManager sessionManager = SessionManager.getInstance();

        // The order of these checks matters: identified endpoints are taken first, and a
        // non-legacy encrypted endpoint is always handled here, so only legacy encrypted endpoints
        // can reach the encrypted branch below.
        if (session instanceof IdentifiedEndpoint) {
            IdentifiedEndpoint request = (IdentifiedEndpoint) session;
            RemoteSupportProperties properties = new RemoteSupportProperties(request, sessionId);
            sessionManager.setConnectionHandler(new SessionController(properties));
        } else if (session instanceof EncryptedEndpoint
                && !((EncryptedEndpoint) session).isLegacy()) {
            if (session.isValid()) {
                EncryptedEndpoint request = (EncryptedEndpoint) session;
                InstantSupportProperties properties = new InstantSupportProperties(request, sessionId);
                sessionManager.setConnectionHandler(new SessionController(properties));
            } else {
                Logging.d("ConnectSessionThread", "invalid input");
                sessionManager.onConnectionEvent(sessionId, SessionStatusCode.ERROR_INVALID_INPUT);
                // No controller exists on this path, so the native flags for the id are set here,
                // the same call SessionController.close() makes.
                NetworkConnector.setNativeFlags(sessionId);
            }
        } else {
            if (session.isValid()) {
                // The connect phase is reported before any connect attempt, so listeners see it
                // even when the attempt then fails.
                sessionManager.onConnectionEvent(sessionId, SessionStatusCode.ACTION_CONNECT_MASTER);

                if (session instanceof TimestampedEndpoint) {
                    // remote control sessions
                    TimestampedEndpoint request = (TimestampedEndpoint) session;
                    ConnectionParam param;

                    // A non-empty supportSessionId sends the connect through
                    // NetworkConnector.createConnectionParam instead of the native remote-control
                    // connect.
                    if (!HelperFuncs.isNullOrEmpty(((TimestampedEndpoint) session).supportSessionId)) {
                        param = NetworkConnector.createConnectionParam(request.name, sessionId,
                                ((TimestampedEndpoint) session).supportSessionId);
                    } else {
                        param = connectRemoteControl(request.name, request.enabled);
                    }

                    // Only a successful result stores its i and h values in the ViewSettings
                    // singleton; SessionController.sendChangeModeMessage later reads value one
                    // back as the remote license.
                    if (checkConnectResult(param)) {
                        ViewSettings viewSettings = ViewSettings.getInstance();
                        viewSettings.setValueOne(param.i);
                        viewSettings.setValueTwo(param.h);

                        SessionConfig sessionConfig = new SessionConfig(param, request, sessionId);
                        sessionManager.setConnectionHandler(new SessionController(sessionConfig));
                    }

                } else if (session instanceof EncryptedEndpoint) {
                    // encrypt-able = instant support sessions
                    EncryptedEndpoint request = (EncryptedEndpoint) session;
                    ConnectionParam param = connectInstantSupport(request.name,
                            request.getHashedName(), request.getType());

                    if (checkConnectResult(param)) {
                        ViewSettings viewSettings = ViewSettings.getInstance();
                        viewSettings.setValueOne(param.i);
                        viewSettings.setValueTwo(param.h);

                        InstantSupportSessionProperties properties = new InstantSupportSessionProperties(
                                param, request, sessionId);
                        sessionManager.setConnectionHandler(new SessionController(properties));
                    }

                } else if (session instanceof ExpiringEndpoint) {
                    // expiring = file transfer sessions
                    ExpiringEndpoint request = (ExpiringEndpoint) session;
                    // File transfer uses the simpler NetworkConnector call and, unlike the
                    // remote-control and instant support paths, leaves ViewSettings untouched; the
                    // meeting branch below does the same.
                    ConnectionParam param = NetworkConnector.createConnectionParamSimple(
                            request.name,
                            sessionId);
                    if (checkConnectResult(param)) {

                        FiletransferProperties properties = new FiletransferProperties(
                                param, request, sessionId);
                        sessionManager.setConnectionHandler(new SessionController(properties));
                    }

                } else if (session instanceof FileDescriptor2) {
                    // meeting sessions
                    FileDescriptor2 request = (FileDescriptor2) session;
                    ConnectionParam param = NetworkConnector.createConnectionParamFull(request.name,
                            sessionId, request.size, request.fileType, request.identifier, request.attributes,
                            request.data);
                    if (checkConnectResult(param)) {

                        MeetingSession meetingSession = new MeetingSession(param, request, sessionId);
                        sessionManager.setConnectionHandler(new SessionController(meetingSession));
                    }

                } else {
                    // A valid endpoint of none of the known kinds gets the same invalid-input code
                    // as a failed validation.
                    Logging.d("ConnectSessionThread", "connectNative(): unknown session");
                    sessionManager.onConnectionEvent(sessionId, SessionStatusCode.ERROR_INVALID_INPUT);
                }
            } else {
                Logging.d("ConnectSessionThread", "invalid input");
                sessionManager.onConnectionEvent(sessionId, SessionStatusCode.ERROR_INVALID_INPUT);
            }

        }
    }

    /**
     * Starts a remote-control connect through the backend client connector with this thread's
     * session id as partner session id, then reads the connection parameters from the native
     * client connector and wraps them whether or not the connect worked, leaving that decision to
     * checkConnectResult.
     */
    private ConnectionParam connectRemoteControl(String destination, boolean unattended) {
        ClientConnectParams params = new ClientConnectParams();
        params.setConnectionMode(ConnectionMode.RemoteControl.getValue());
        params.setDestination(destination);
        params.setPartnerSessionID(sessionId);

        BackendAccess.getClientConnector().RemoteControl(params, unattended,
                LoginInitiator.Unknown.swigValue());

        ClientConnectorAndroid.ConnectionParam param =
                BackendFactoryAndroid.GetClientConnector().GetConnectionParams();
        return new ConnectionParam(param);
    }

    /**
     * Same sequence as connectRemoteControl, plus the instant support session name and flags, and
     * unattended is always passed as false.
     */
    private ConnectionParam connectInstantSupport(String destination, String sessionName, int type) {

        ClientConnectParams params = new ClientConnectParams();
        params.setConnectionMode(ConnectionMode.RemoteControl.getValue());
        params.setDestination(destination);
        params.setPartnerSessionID(sessionId);
        params.setInstantSupportSessionId(sessionName);
        params.setInstantSupportFlags(type);

        BackendAccess.getClientConnector().RemoteControl(params, false,
                LoginInitiator.Unknown.swigValue());

        ClientConnectorAndroid.ConnectionParam param =
                BackendFactoryAndroid.GetClientConnector().GetConnectionParams();
        return new ConnectionParam(param);
    }

    /**
     * Succeeds only when the result's c value equals "Success". Any other value, null included, is
     * sent to SessionManager as ERROR_MASTER_RESPONSE with that text, or an empty message for
     * null. A null result is only logged and returns false, so no status is reported for it and
     * the caller creates no controller.
     */
    private boolean checkConnectResult(ConnectionParam connectionParam) {
        boolean success = false;

        if (connectionParam != null) {
            if ("Success".equals(connectionParam.c)) {
                success = true;
            } else {
                ErrorInfo info = new ErrorInfo();
                info.message = (connectionParam.c != null) ? connectionParam.c : "";
                SessionManager.getInstance().handleConnectionEvent(sessionId,
                        SessionStatusCode.ERROR_MASTER_RESPONSE, info);
            }
        } else {
            Logging.d("ConnectSessionThread", "checkNativeConnect: connectionParam is NULL - this shouldn't happen");
        }

        return success;
    }
}
