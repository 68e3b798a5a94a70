/*
 * Handles the receiving side of a Remote Support login that has no credential exchange. When auth
 * is ready it hands the login to the registered callback. The user's decision, which arrives
 * through onUserConfirmation, then accepts or denies the connection. setCallback must be called
 * before onAuthReady, or the login is cancelled.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * Handles the login for Remote Support sessions on incoming connections.
 */
class LoginIncomingRemoteSupport extends BaseLoginHandler {
    private static final String TAG = "LoginIncomingRemoteSupport";

    LoginIncomingRemoteSupport(SessionController a_SessionController,
            SessionProperties a_LoginData) {
        super(a_SessionController, a_LoginData);
    }

    @Override
    protected void onAuthReady()
    {
        if (m_Callback != null)
        {
            m_Callback.onConnected(this);
        }
        else
        {
            Logging.error(TAG, "No callback for authentication registered.");
            cancel();
        }
    }

    /**
     * Authenticate commands are ignored, because the decision comes only from the user.
     */
    @Override
    protected void onAuthenticate(CommandMessage a_Cmd) {
    }

    @Override
    public void setCallback(ConnectionListener callback) {
        m_Callback = callback;
    }

    @Override
    public void cancel() {
        sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
        if (m_Callback != null) {
            m_Callback.onDisconnected(this);
        }
        connection.onAuthenticated(AuthResult.AuthCancelledOrError);
    }

    @Override
    public void onUserConfirmation(ConfirmationResult a_Decision) {
        if (a_Decision == ConfirmationResult.CONFIRMATION_ACCEPT) {
            // The handler is marked passed before the accept is sent.
            setAuthenticationPassed();
            sendConfirmation(ConfirmationResult.CONFIRMATION_ACCEPT);
            Logging.info(TAG, "onUserAuthAllow: user accepted connection");
        } else {
            // A rejection sends a deny confirmation and reports AuthDenied, unlike cancel, which
            // reports AuthCancelledOrError.
            sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
            Logging.info(TAG, "onUserAuthDeny: user rejected connection");
            connection.onAuthenticated(AuthResult.AuthDenied);
        }
    }

    private ConnectionListener m_Callback;
}
