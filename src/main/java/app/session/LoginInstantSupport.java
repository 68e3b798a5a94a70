/*
 * Drives the initiating side of an InstantSupport login. After the base handler processes the
 * info-before-auth command, an adapter built from the session code and the support session id
 * starts the exchange, and each authenticate command is fed to it. Adapter success only sets
 * m_AuthSuccess; the partner's later Authenticated value, handled by the base handleAuthResult,
 * then reports the outcome. A deny reason from the partner ends the exchange at any stage.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.authentication.AuthenticationMethodAdapter;

/**
 * Handles the login for a session when starting a remote session of the type InstantSupport.
 */
class LoginInstantSupport extends LoginOutgoing {
    private static final String TAG = "LoginInstantSupport";

    LoginInstantSupport(SessionController controller, InstantSupportSessionProperties peer) {
        super(controller, peer);
        m_LoginData = peer;
    }

    @Override
    protected void onInfoBeforeAuth(CommandMessage cmdMessage) {
        super.onInfoBeforeAuth(cmdMessage);
        // A repeated info-before-auth command replaces the adapter, and the old one is released
        // first.
        if (m_AuthAdapter != null) {
            m_AuthAdapter.release();
        }
        m_AuthAdapter =
                AuthenticationMethodFactory.create(m_LoginData.getSessionCode(), ""
                        + m_LoginData.getSupportSessionId());
        final AuthenticationMethodAdapter.Result res = m_AuthAdapter.handleCommand(null);
        // Only an in-progress result starts the exchange, and its command is the opening message;
        // any other result ends the login with an error toast.
        if (AuthResult.AuthInProgress.equals(res.authResult)) {
            connection.sendCommand(res.command);
        } else {
            Logging.error(TAG, "Authentication could not be started. Result " + res.authResult.name());
            connection.onAuthenticated(AuthResult.AuthCancelledOrError);
            NotificationHelper.showToastResource(StringIds.tv_IDS_STATUS_AUTHENTICATION_FAILED);
            m_AuthAdapter.release();
            m_AuthAdapter = null;
        }

    }

    @Override
    protected void onAuthenticate(CommandMessage a_Cmd) {

        // Deny reasons are checked first. handleDeniedReason already shows the dialog and reports
        // AuthDenied, so this branch only releases the adapter.
        if (handleDeniedReason(a_Cmd.getIntValue(CommandField.IncomingDenied),
                a_Cmd.getIntValue(CommandField.BlockDuration))) {
            if (m_AuthAdapter != null) {
                m_AuthAdapter.release();
                m_AuthAdapter = null;
            }
        } else if (m_AuthAdapter != null) {
            AuthenticationMethodAdapter.Result result = m_AuthAdapter.handleCommand(a_Cmd);
            if (result.command != null) {
                connection.sendCommand(result.command);
            }
            switch (result.authResult) {
                case AuthInProgress:
                    break;
                case AuthOk:
                    m_AuthAdapter.release();
                    m_AuthAdapter = null;
                    m_AuthSuccess = true;
                    break;
                default:
                    Logging.error(TAG, "Authentication failed with result " + result.authResult.name());
                    connection.onAuthenticated(AuthResult.AuthCancelledOrError);
                    NotificationHelper.showToastResource(StringIds.tv_IDS_STATUS_AUTHENTICATION_FAILED);
                    m_AuthAdapter.release();
                    m_AuthAdapter = null;
                    break;
            }
        } else {
            // With no adapter, the only expected command is the one after a successful exchange,
            // which carries the partner's Authenticated value.
            if (m_AuthSuccess) {
                IntValue authenticated = a_Cmd.getIntValue(CommandField.Authenticated);
                handleAuthResult(authenticated);
            } else {
                Logging.error(TAG, "Received unexpected command.");
            }
        }
    }

    private AuthenticationMethodAdapter m_AuthAdapter = null;
    private boolean m_AuthSuccess = false;
    private InstantSupportSessionProperties m_LoginData;

}
