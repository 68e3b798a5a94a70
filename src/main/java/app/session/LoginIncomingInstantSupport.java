/*
 * Handles the receiving side of an InstantSupport login. An adapter built from the connection
 * endpoint's key pair exchanges authenticate commands, and after that the local user accepts or
 * rejects the connection. The constructor creates and primes the adapter. onAuthenticate feeds it
 * each command and, on success, calls onConnected on the registered callback, and the user's
 * answer comes back through onUserConfirmation. setCallback must be called before the first
 * authenticate command, or the login is cancelled. Cancel, errors and adapter failures each notify
 * the connection, and cancel and onError also tell the callback when one is set.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.authentication.AuthenticationMethodAdapter;

/**
 * Handles a login of an InstantSupport device on the remote device. The incoming connection has
 * to be accepted by the user.
 */
public class LoginIncomingInstantSupport extends BaseLoginHandler {
    private static final String TAG = "LoginIncomingInstantSupport";

    LoginIncomingInstantSupport(SessionController a_SessionController,
            InstantSupportProperties a_LoginData) {
        super(a_SessionController, a_LoginData);
        // The cast requires the login data's endpoint to be an EncryptedEndpoint; any other type
        // throws ClassCastException here.
        final EncryptedEndpoint conEp = (EncryptedEndpoint) a_LoginData.endpoint;
        m_AuthAdapter =
                AuthenticationMethodFactory.create(conEp.getPublicKey(), conEp.getPrivateKey());
        // Primes the adapter with null before any command arrives; the returned result is ignored,
        // so nothing is sent at construction.
        m_AuthAdapter.handleCommand(null);
    }

    @Override
    public void onDisconnect() {
        if (m_AuthAdapter != null) {
            m_AuthAdapter.release();
            m_AuthAdapter = null;
        }
        super.onDisconnect();
    }

    @Override
    public void setCallback(ConnectionListener callback) {
        m_Callback = callback;
    }

    @Override
    public void cancel() {
        // The deny goes out first, then the callback hears of the disconnect, and last the
        // connection gets the error result.
        sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
        if (m_Callback != null) {
            m_Callback.onDisconnected(this);
        }
        connection.onAuthenticated(AuthResult.AuthCancelledOrError);
    }

    @Override
    public void onUserConfirmation(ConfirmationResult decision) {
        if (decision == ConfirmationResult.CONFIRMATION_ACCEPT) {
            Logging.info(TAG, "User allowed connection");
            // The handler is marked passed before the accept confirmation is sent.
            setAuthenticationPassed();
            sendConfirmation(ConfirmationResult.CONFIRMATION_ACCEPT);
        } else {
            // A user rejection sends IncomingDenied with SmartAccessRejected instead of a deny
            // confirmation, which the initiating side's handleDeniedReason shows as the
            // quick-access-rejected dialog.
            sendRejection();
            Logging.info(TAG, "user rejected connection");
            connection.onAuthenticated(AuthResult.AuthDenied);
        }
    }

    @Override
    protected void onAuthenticate(CommandMessage a_Cmd) {
        // Without a callback the user could never be asked, so the login is cancelled before the
        // adapter sees the command.
        if (m_Callback == null) {
            Logging.error(TAG, "No callback for authentication registered.");
            cancel();
            return;
        }
        if (m_AuthAdapter != null) {
            final AuthenticationMethodAdapter.Result result = m_AuthAdapter.handleCommand(a_Cmd);
            if (result.command != null) {
                connection.sendCommand(result.command);
            }
            switch (result.authResult) {
                case AuthInProgress:
                    break;
                case AuthOk:
                    // On success the user is asked through the callback, and the adapter is
                    // released because it expects no more commands.
                    m_Callback.onConnected(this);
                    m_AuthAdapter.release();
                    m_AuthAdapter = null;
                    break;
                default:
                    Logging.error(TAG, "Authentication failed with result " + result.authResult.name());
                    sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
                    connection.onAuthenticated(AuthResult.AuthCancelledOrError);
                    m_AuthAdapter.release();
                    m_AuthAdapter = null;
                    break;
            }
        } else {
            // A null adapter means authentication already ended or the connection dropped, so any
            // further authenticate command is refused.
            sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
            connection.onAuthenticated(AuthResult.AuthCancelledOrError);
            Logging.error(TAG, "Received unexpected authentication command.");
        }
    }

    private void sendRejection() {
        CommandMessage a_Cmd;
        a_Cmd = new CommandMessage(TvCommandType.TVCmdAuthenticate);
        a_Cmd.setField(CommandField.IncomingDenied, DenyReason.SmartAccessRejected.getCode());
        connection.sendCommand(a_Cmd);
    }

    @Override
    public final void onError(SessionResult a_ErrorCode) {
        // The callback is told before the base error handling runs.
        if (m_Callback != null) {
            m_Callback.onDisconnected(this);
        }
        super.onError(a_ErrorCode);
    }

    /**
     * Non-null from construction until a final adapter result or a disconnect.
     */
    private AuthenticationMethodAdapter m_AuthAdapter;
    /**
     * Set by setCallback; it must be present before authentication commands arrive.
     */
    private ConnectionListener m_Callback;
}
