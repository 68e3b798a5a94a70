/*
 * Runs the receiving side of an Easy Access login. When auth is ready it checks the managed-device
 * setting, then sends a challenge that offers public-key authentication as the only method. After
 * that it drives an AuthenticationMethodAdapter with each incoming authenticate command. m_Step
 * moves through Start, Challenge, AuthInProgress and Done, which tells onAuthenticate whether a
 * command selects a method or carries adapter data. The adapter is created in startAuthentication
 * and released when a final result arrives or the connection drops. Success sends an accept
 * confirmation and marks the handler passed, while any other outcome sends a deny and reports the
 * result to the connection.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.authentication.AuthenticationMethodAdapter;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.security.SecureRandom;
import java.util.Collections;

/**
 * Handles login on the remote device in the case of Easy Access.
 */
class LoginEasyAccess extends BaseLoginHandler {
    private static final String TAG = "LoginIncomingEasyAccess";

    LoginEasyAccess(SessionController a_SessionController,
            SessionProperties a_LoginData) {
        super(a_SessionController, a_LoginData);
    };

    @Override
    public void onDisconnect() {
        // Releases an adapter that was still running when the connection dropped; the null check
        // covers a login that never started or already finished.
        if (m_AuthAdapter != null) {
            m_AuthAdapter.release();
            m_AuthAdapter = null;
        }
        super.onDisconnect();
    }

    @Override
    protected void onAuthReady()
    {
        if (isManagedDevice())
        {
            CommandMessage authMessage = createChallengeCommand();
            // The step is set before sending, so the partner's reply is read as the method
            // selection.
            m_Step = LoginStep.Challenge;
            connection.sendCommand(authMessage);
        }
        else
        {
            Logging.error(TAG, "Denied login, because device is not managed.");
            // An unmanaged device is refused at once, and no challenge is ever sent.
            sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
            connection.onAuthenticated(AuthResult.AuthCancelledOrError);
        }
    }

    @Override
    protected void onAuthenticate(CommandMessage a_Cmd) {
        if (m_Step == LoginStep.Challenge) {
            IntValue authType = a_Cmd.getIntValue(CommandField.SelectedAuthenticationMethod);
            // Only the public-key code is accepted, matching the single method offered in the
            // challenge; a missing field or any other code ends the login with a deny.
            if (authType.isObject()
                    && authType.value == LoginCredentialType.PublicKey.getCode()) {
                m_Step = LoginStep.AuthInProgress;

                startAuthentication();
            } else {
                Logging.error(
                        TAG,
                        "Invalid authentication method requested "
                                + (authType.isObject() ? authType.value : "Invalid"));
                // Done makes any later authenticate command fall through to the warning branch.
                m_Step = LoginStep.Done;
                sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
                connection.onAuthenticated(AuthResult.AuthCancelledOrError);
            }
        } else if (m_Step == LoginStep.AuthInProgress) {
            processAuthResult(a_Cmd);
        } else {
            Logging.warning(TAG, "Received invalid authenticate command during LoginStep=" + m_Step);
        }
    }

    private void startAuthentication() {
        Logging.info(TAG, "Authentication start");
        // The three client settings are read from Settings each time authentication starts and,
        // together with the peer's user id, feed the adapter factory.
        final String publicKey = Settings.getString(OwnerType.CLIENT, ServerSetting.P_CLIENT_ID_OF_SESSION);
        final String privateKey =
                Settings.getString(OwnerType.CLIENT, ServerSetting.P_CLIENT_ID_OF_SERVER);
        final String systemToken =
                Settings.getString(OwnerType.CLIENT, ServerSetting.P_CLIENT_ID_OF_TSUSER);
        m_AuthAdapter = AuthenticationMethodFactory.create(publicKey, privateKey, systemToken,
                peer.userId);
        // Passing null asks the adapter for its opening step; processAuthResult sends any command
        // it returns and handles an immediate final result.
        processAuthResult(null);
    }

    private void processAuthResult(CommandMessage a_Cmd) {
        // An abort flag from the client ends the login without consulting the adapter.
        if (a_Cmd != null && a_Cmd.getFlagValue(CommandField.Abort).exclusive) {
            Logging.error(TAG, "Client aborted authentication");
            m_Step = LoginStep.Done;
            connection.onAuthenticated(AuthResult.AuthCancelledOrError);
        } else {
            // The returned command is sent before the result is checked, so the partner receives
            // the adapter's last message ahead of the confirmation.
            AuthenticationMethodAdapter.Result authResult = m_AuthAdapter.handleCommand(a_Cmd);
            if (authResult.command != null) {
                connection.sendCommand(authResult.command);
            }
            if (!AuthResult.AuthInProgress.equals(authResult.authResult)) {
                m_Step = LoginStep.Done;
                Logging.info(TAG, "Finished with result=" + authResult.authResult.name());
                if (AuthResult.AuthOk.equals(authResult.authResult)) {
                    sendConfirmation(ConfirmationResult.CONFIRMATION_ACCEPT);
                    // On success the connection is not called directly here;
                    // setAuthenticationPassed is used instead.
                    setAuthenticationPassed();
                } else {
                    sendConfirmation(ConfirmationResult.CONFIRMATION_DENY);
                    connection.onAuthenticated(authResult.authResult);
                }
                // The adapter is released once any final result is known, whether success or
                // failure.
                if (m_AuthAdapter != null) {
                    m_AuthAdapter.release();
                    m_AuthAdapter = null;
                }
            }
        }
    }

    /**
     * Creates the challenge command which is sent initially.
     * 
     * @return Returns the created CommandMessage.
     */
    private CommandMessage createChallengeCommand() {
        // The challenge carries 17 random bytes from SecureRandom, a WinLoginAllowed value of 0,
        // and a one-element list holding the public-key method code.
        CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdAuthenticate);

        // Field_Challenge
        final byte[] challenge = new byte[17];
        final SecureRandom random = new SecureRandom();
        random.nextBytes(challenge);
        cmd.setField(CommandField.Challenge, challenge);

        // Field_WinLoginAllowed
        cmd.setField(CommandField.WinLoginAllowed, 0);

        // Field_SupportedAuthenticationMethods
        final java.util.List<Integer> authMethods =
                Collections.singletonList(LoginCredentialType.PublicKey.getCode());
        cmd.setField(CommandField.SupportedAuthenticationMethods, authMethods,
                SerializerRegistry.intSerializer);

        return cmd;
    }

    /**
     * @return Returns true when the device is flagged as managed.
     */
    private boolean isManagedDevice() {
        // Read fresh from Settings on every call, so a changed setting applies to the next login.
        return Settings.getBoolean(OwnerType.CLIENT, ServerSetting.P_IS_MANAGED_DEVICE);
    }

    /**
     * Starts at Start; an authenticate command that arrives before onAuthReady sends the challenge
     * only logs a warning.
     */
    private LoginStep m_Step = LoginStep.Start;
    /**
     * Non-null only from startAuthentication until a final result or a disconnect.
     */
    private AuthenticationMethodAdapter m_AuthAdapter = null;
}
