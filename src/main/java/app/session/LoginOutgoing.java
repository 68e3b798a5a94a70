/*
 * Runs the initiating side of a login. It shows progress, answers version negotiation and
 * processes the partner's info-before-auth handshake, then handles authenticate commands until the
 * connection has a result. onAuthenticate tries each kind of authenticate content in a fixed order
 * and stops at the first one handled: a deny reason, then the final Authenticated value, then an
 * SRP start or a running SRP adapter, and last a password challenge. Credentials come from
 * peer.loginCredentials. A stored password or control password is used without asking; otherwise a
 * password dialog opens, and its callbacks call back into this handler. Subclasses override the
 * info, connection-info and authenticate hooks and reuse handleDeniedReason and handleAuthResult.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.authentication.AuthenticationMethodAdapter;

/**
 * Class handling the login when the device itself starts a connection.
 */
class LoginOutgoing extends LoginHandler {
    private static final String TAG = "LoginOutgoing";

    LoginOutgoing(SessionController controller, SessionProperties properties) {
        super(controller, properties);
    }

    @Override
    void init() {
        // The cancel listener is installed even when the dialog is already showing.
        // onNegotiationStart runs only when it is not showing, so an open dialog stays as it is.
        final ProgressDialogHelper progressHelper = ProgressDialogHelper.getInstance();
        progressHelper.setOnCancelListener(new CancelListener(this));
        if (!progressHelper.isShowing()) {
            onNegotiationStart(progressHelper);
        }
    }

    /**
     * Overridable method for displaying the dialog in the starting connection state.
     * 
     * @param a_ProgressHelper Instance of the progress dialog helper.
     */
    protected void onNegotiationStart(ProgressDialogHelper a_ProgressHelper) {
        a_ProgressHelper.showConnecting();
    }

    @Override
    protected void onNegotiateVersion(CommandMessage cmdMessage) {
        // The partner's version data is cast to byte[]; any other payload type throws
        // ClassCastException.
        NegotiationResult result =
                negotiateVersion((byte[]) cmdMessage.getTypedValue(DataField2.Data).payload);
        // On success this side replies with its own version string as ASCII bytes. An invalid
        // version shows the error dialog and sends nothing, and any other result only shows a
        // toast.
        if (result == NegotiationResult.Success) {
            CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdNegotiateVersion);
            byte[] version = HelperFuncs.toAsciiBytes(buildVersionString());
            cmd.setField(DataField2.Data, version);
            connection.sendCommand(cmd);
        } else if (result == NegotiationResult.InvalidVersion) {
            // Show an error message.
            showVersionError();
        } else {
            NotificationHelper.showToastResource(StringIds.tv_protocolNegotiationFailed);
        }
    }

    private void showVersionError() {
        // The key name matches the public field m_NegotiationErrorDialog below, whose listener
        // dismisses the dialog on its positive result.
        DialogBinder binder = DialogServiceLocator.getService();
        DialogControl dialog = binder.getDialog();
        dialog.setTitleRes(StringIds.tv_connectFailedOlderVersionTitle);
        dialog.setMessageRes(StringIds.tv_connectFailedOlderVersion);
        dialog.setPositiveRes(StringIds.tv_ok);
        final DialogKey dialogKey =
                new DialogKey("m_NegotiationErrorDialog", dialog.build(), DialogResult.Positive);
        binder.bindInstanceListener(this, dialogKey);
        dialog.show();
    }

    @Override
    protected void onInfoBeforeAuth(CommandMessage a_Cmd) {
        if (isVersionAcceptable()) {
            IntValue serverConnType = a_Cmd.getIntValue(HandshakeField.ServerConnType);
            // Fields here are used only when their kind is above zero. A partner reporting Remote
            // Support mode is refused with a toast and an unsupported-connection event, and this
            // side sends no info back.
            if (serverConnType.kind > 0
                    && serverConnType.value == ConnectionMode.RemoteSupport.getValue()) {
                NotificationHelper
                        .showToastResource(StringIds.tv_errorMessage_FeatureNotAvailable);
                SessionManager.getInstance().onConnectionEvent(connection.sessionId,
                        SessionStatusCode.ERROR_UNSUPPORTED_CONNECTION_TYPE);
            } else {

                // Display name, buddy account id and OS type each overwrite the peer value only
                // when present, so an absent field keeps the earlier value.
                StringValue v = a_Cmd.getStringValue(HandshakeField.DisplayName);
                if (v.kind > 0) {
                    peer.displayName = (String) v.value;
                }
                IntValue buddyAccountId = a_Cmd.getIntValue(HandshakeField.BuddyAccountID);
                if (buddyAccountId.kind > 0) {
                    peer.buddyAccountId = buddyAccountId.value;
                }
                IntValue operatingSystem = a_Cmd.getIntValue(HandshakeField.OSType);
                if (operatingSystem.kind > 0) {
                    peer.operatingSystem = OperatingSystem.fromValue(operatingSystem.value);
                }
                ConnectionFlag value = a_Cmd.getFlagValue(HandshakeField.CanMeetingCommands);
                // Meeting commands count as supported only when the flag is present and also set.
                boolean canMeetingCommands = value.mode > 0 && value.exclusive;
                connection.setPartnerCanMeetings(canMeetingCommands);
                SessionManager.getInstance().onConnectionEvent(connection.sessionId,
                        SessionStatusCode.SUCCESS_INFO_BEFORE_AUTH);

                // The info event is raised before this side's own info-before-auth is sent.
                sendInfoBeforeAuth();
            }
        }

        else {
            // For an unacceptable version the partner gets IncomingDenied with
            // VersionIncompatible, which its handleDeniedReason shows as the incompatible dialog.
            showVersionError();
            CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdAuthenticate);
            cmd.setField(CommandField.IncomingDenied, DenyReason.VersionIncompatible.getCode());
            connection.sendCommand(cmd);
            SessionManager mgr = SessionManager.getInstance();
            mgr.onConnectionEvent(connection.sessionId, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
        }
    }

    @Override
    protected CommandMessage addConnectionInfo(CommandMessage a_CmdMsg) {
        // A zero value is left out of the handshake rather than sent as 0.
        final int licenseFeatures = ViewSettings.getInstance().getValueThree();
        if (licenseFeatures != 0) {
            a_CmdMsg.setField(HandshakeField.LicenseFeatures, licenseFeatures);
        }
        return a_CmdMsg;
    }

    @Override
    protected void onAuthenticate(CommandMessage cmdMessage) {
        ProgressDialogHelper helperInstance = ProgressDialogHelper.getInstance();
        // Replaces the listener set in init, so from now on cancelling the progress dialog goes
        // through AuthCancelListener.
        helperInstance.setOnCancelListener(new AuthCancelListener(this));
        // Each step returns true when the command holds its content, and later steps run only when
        // earlier ones decline. For example, a command carrying both IncomingDenied and Challenge
        // only shows the deny dialog.
        if (!handleDeniedReason(cmdMessage.getIntValue(CommandField.IncomingDenied),
                cmdMessage.getIntValue(CommandField.BlockDuration))) {
            if (!handleAuthResult(cmdMessage.getIntValue(CommandField.Authenticated))) {
                if (!handleSrpAuth(cmdMessage)) {
                    if (!handleChallenge(cmdMessage.getBytesValue(CommandField.Challenge),
                            cmdMessage.getIntValue(CommandField.Retries),
                            cmdMessage.getIntValue(CommandField.RetryReason))) {
                        Logging.error(TAG, "TVCmdAuthenticate: unhandled TVCmdAuthenticate "
                                + cmdMessage.toString());
                    }
                }
            }
        }
    }

    /**
     * Called from {@link #onAuthenticate(CommandMessage)} to handle deny reasons from the partner.
     * 
     * @param a_Reason Value for the reason of the denied authentication.
     * @param a_BlockDuration Value for the duration when the authentication got blocked.
     * @return Returns true if a deny reason has been received.
     */
    protected boolean handleDeniedReason(IntValue a_Reason, IntValue a_BlockDuration) {
        boolean handled = false;
        // Any present reason counts as handled. A known reason shows its dialog and an unknown one
        // only logs, and in both cases the connection then gets AuthDenied.
        if (a_Reason.kind > 0) {
            final DenyReason denyReason = DenyReason.fromCode(a_Reason.value);
            Logging.error(TAG, "received_Authenticate(): denied=" + denyReason.name() + " ("
                    + a_Reason.value + ")");
            handled = true;
            switch (denyReason) {
                case AccessControlDenied:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_STATUS_AUTHENTICATION_NOINCOMING, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case BlackListed:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_STATUS_AUTHENTICATION_BLACKLISTED, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case BuddyAccountVerificationFailed:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_STATUS_AUTHENTICATIONREJECTED, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case NoLanConnection:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_STATUS_AUTHENTICATION_NOLANCONNECTION, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case NoIncomingOrBlocked:
                    // With a block duration present its value fills the blocked message as
                    // minutes, for example 5 gives the text with 5 minutes; without one the
                    // generic no-incoming text is shown.
                    if (a_BlockDuration.kind > 0) {
                        final int minutes = a_BlockDuration.value;
                        final String message =
                                HelperFuncs.formatStringResource(
                                        StringIds.tv_IDS_STATUS_AUTHENTICATION_BLOCKED, minutes);
                        new BlockingDialog(StringIds.tv_teamviewer, message, StringIds.tv_ok)
                                .showAndWait();
                    } else {
                        new BlockingDialog(StringIds.tv_teamviewer,
                                StringIds.tv_IDS_STATUS_AUTHENTICATION_NOINCOMING, StringIds.tv_ok)
                                .showAndWait();
                    }
                    break;
                case SmartAccessRejected:
                case SmartAccessPresentationRejected:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_QUICK_ACCESS_REJECTED, StringIds.tv_ok).showAndWait();
                    break;
                case TVnotVisible:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_STATUS_AUTHENTICATIONREJECTED, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case VersionIncompatible:
                    new BlockingDialog(StringIds.tv_teamviewer, StringIds.tv_IDS_STATUS_INCOMPATIBLE,
                            StringIds.tv_ok).showAndWait();
                    break;
                case HostedMeeting:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_INCOMING_BLOCKED_DUE_MEETING, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case ConnectionModeNotSupported:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_INCOMING_BLOCKED_DUE_REMOTECONTROL, StringIds.tv_ok)
                            .showAndWait();
                    break;
                case MultipleConnectionsNotSupported:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_INCOMING_BLOCKED_DUE_MULTIPLE_CONNECTIONS,
                            StringIds.tv_ok).showAndWait();
                    break;
                case LicenseRequired:
                    new BlockingDialog(StringIds.tv_teamviewer,
                            StringIds.tv_IDS_STATUS_MOBILE_LICENSE_REQUIRED, StringIds.tv_ok)
                            .showAndWait();
                    break;
                default:
                    Logging.error(TAG, "received unknown response in authentification");
                    break;
            }
            // Reached for every reason, including the default branch, so no deny reason leaves the
            // login open.
            connection.onAuthenticated(AuthResult.AuthDenied);
        }
        return handled;
    }

    protected boolean handleAuthResult(IntValue a_Response) {
        if (a_Response.kind > 0) {
            // Any non-zero Authenticated value counts as success, and 0 means denied.
            AuthResult result = AuthResult.AuthDenied;
            if (a_Response.value != 0) {
                result = AuthResult.AuthOk;
            }
            // In Incoming_Presentation mode a success is acknowledged with an empty authenticate
            // command before the connection is told.
            if (result == AuthResult.AuthOk
                    && peer.connectionMode == ConnectionMode.Incoming_Presentation) {
                CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdAuthenticate);
                connection.sendCommand(cmd);
            }
            connection.onAuthenticated(result);
            return true;
        } else {
            return false;
        }
    }

    private boolean handleSrpAuth(CommandMessage a_Command) {
        // use SRP Auth
        boolean useSrp = a_Command.getFlagValue(CommandField.StartSRPAuth).exclusive;
        IntValue retries = a_Command.getIntValue(CommandField.Retries);
        boolean handled = false;
        // An SRP start takes priority over a running adapter, and any new start replaces the
        // adapter through authenticateWithPassword.
        if (useSrp) {
            // The identifier string is passed on as the salt for the SRP exchange.
            String salt = (String) a_Command.getStringValue(CommandField.StartSRPAuth_Identifier).value;
            // if a password is already known, it is used without asking the user
            if (!HelperFuncs.isNullOrEmpty(peer.loginCredentials.password)) {
                authenticateWithPassword(peer.loginCredentials.password, salt);
            } else {
                authenticateWithSrp(salt);
            }
            handled = true;
        } else if (m_AuthAdapter != null) {
            // A Retries field while SRP is running drops the adapter and returns false, so
            // onAuthenticate goes on to handleChallenge for the retry.
            if (retries.kind > 0) {
                m_AuthAdapter.release();
                m_AuthAdapter = null;
            } else {
                final AuthenticationMethodAdapter.Result result = m_AuthAdapter.handleCommand(a_Command);
                if (result.command != null) {
                    connection.sendCommand(result.command);
                }
                switch (result.authResult) {
                    case AuthInProgress:
                        break;
                    case AuthOk:
                        m_AuthAdapter.release();
                        m_AuthAdapter = null;
                        break;
                    default:
                        Logging.error(TAG, "Authentication failed with result " + result.authResult.name());
                        connection.onAuthenticated(AuthResult.AuthCancelledOrError);
                        m_AuthAdapter.release();
                        m_AuthAdapter = null;
                        break;
                }
                // Marked handled only when the adapter processed the command; the retry path above
                // stays unhandled on purpose to reach handleChallenge.
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Handles the user password/control password challenge from the partner.
     * 
     * @param a_Challenge The challenge from the command.
     * @param a_Retries The retries.
     * @param a_RetryReason The reason for the retry.
     * @return Returns true when the challenge has been handled.
     */
    private boolean handleChallenge(BytesResult a_Challenge, IntValue a_Retries,
            IntValue a_RetryReason) {
        boolean handled = false;
        // Without a challenge nothing is handled, and onAuthenticate logs the command as
        // unhandled.
        if (a_Challenge.kind > 0) {
            if (a_Retries.kind > 0) {
                // On a retry, reason 0 or no stored password means the user is asked again.
                // Reasons 1 and 2 end the login with a matching toast, and any other reason with a
                // stored password does nothing but still counts as handled.
                if ((a_RetryReason.value == 0)
                        || HelperFuncs.isNullOrEmpty(peer.loginCredentials.password)) {
                    // passwordDialogShown is false only right after a stored password was sent, so
                    // the retry notice is skipped the first time that stored password is rejected,
                    // and the user is simply asked.
                    if (passwordDialogShown) {
                        Logging.info(TAG, "received authenticate: show password dialog");
                        new BlockingDialog(StringIds.tv_teamviewer, StringIds.tv_IDS_AUTH_RETRY,
                                StringIds.tv_ok).showAndWait();
                    } else {
                        Logging.info(TAG, "received authenticate: skipping show password dialog");
                    }

                    // dialog is now shown for every "normal" password challenge
                    passwordDialogShown = true;
                    authenticateWithChallenge(a_Challenge);
                    peer.setAuthenticated(true);
                } else {
                    if (a_RetryReason.value == 1) {
                        Logging.error(TAG, "received authenticate: PresentationPasswordUsed");
                        NotificationHelper.showToastResource(StringIds.tv_IDS_AUTH_RETRY_PRES_PWD);
                        connection.onAuthenticated(AuthResult.AuthCancelledOrError);
                    } else if (a_RetryReason.value == 2) {
                        Logging.error(TAG, "received authenticate: DynOrFixedPasswordUsed");
                        NotificationHelper
                                .showToastResource(StringIds.tv_IDS_AUTH_RETRY_DYN_OR_FIXED_PWD);
                        connection.onAuthenticated(AuthResult.AuthCancelledOrError);
                    }
                }
            } else {
                // On a first challenge a control password takes precedence. Next comes a stored
                // password answered without a dialog, and the user is asked only when neither
                // exists.
                if (!HelperFuncs.isNullOrEmpty(peer.loginCredentials.controlPassword)) {
                    sendControlPassword(peer.loginCredentials.controlPassword);
                } else {
                    if (HelperFuncs.isNullOrEmpty(peer.loginCredentials.password))
                    {
                        authenticateWithChallenge(a_Challenge);
                        peer.setAuthenticated(true);
                    } else {
                        sendChallengeResponse(peer.loginCredentials.password, a_Challenge);
                        // Clearing the flag makes the next retry skip the notice, because the user
                        // has not typed anything yet.
                        passwordDialogShown = false;
                    }
                }
            }

            handled = true;
        }
        return handled;
    }

    /**
     * Starts the authentication with the given password and identifier.
     */
    void authenticateWithPassword(String password, String salt) {
        // The password is stored in the peer credentials, so a later SRP start reuses it without
        // asking.
        peer.loginCredentials.password = password;
        m_AuthAdapter = AuthenticationMethodFactory.create(password, salt);
        // Passing null asks the adapter for its opening message; only an in-progress result sends
        // it, and any other result ends the login with an error.
        final AuthenticationMethodAdapter.Result res = m_AuthAdapter.handleCommand(null);
        if (AuthResult.AuthInProgress.equals(res.authResult)) {
            connection.sendCommand(res.command);
        } else {
            connection.onAuthenticated(AuthResult.AuthCancelledOrError);
            m_AuthAdapter.release();
            m_AuthAdapter = null;
        }
    }

    /**
     * Asks the user for the password to answer the given challenge.
     */
    private void authenticateWithChallenge(BytesResult a_Challenge) {
        PasswordDialogView dialog = DialogServiceLocator.getDialogFactory();
        // The entered password goes to SrpAuthCallback, which calls sendChallengeResponse and then
        // closes the dialog.
        dialog.showPasswordDialog(new SrpAuthCallback(this, a_Challenge, dialog),
                new AuthCancelListener2(this, dialog));
    }

    /**
     * Asks the user for the password to start the SRP authentication.
     */
    private void authenticateWithSrp(String salt) {
        PasswordDialogView dialog = DialogServiceLocator.getDialogFactory();
        // The result and cancel listeners get this handler and the dialog, so they can continue or
        // end the login and close the dialog.
        dialog.showPasswordDialog(new SessionTokenListener(this, salt, dialog),
                new LoginCancelListener(this, dialog));
    }

    /**
     * Sends the response with the converted challenge using the password.
     * 
     * @param password Password to use.
     * @param challengeIn Challenge for the conversion.
     */
    void sendChallengeResponse(String password, BytesResult challengeIn) {
        // The password is stored so a later retry or SRP start can reuse it without the dialog.
        peer.loginCredentials.password = password;
        // The response is the MD5 digest of the challenge bytes followed by the password, in that
        // update order.
        Md5Hash hash = new Md5Hash();
        hash.update((byte[]) challengeIn.value);
        hash.update(password);
        byte[] resp = hash.finish();
        CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdAuthenticate);
        cmd.setField(CommandField.Response, resp);
        connection.sendCommand(cmd);
    }

    private void sendControlPassword(String password) {
        CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdAuthenticate);
        cmd.setField(CommandField.ControlPassword, password);
        connection.sendCommand(cmd);
    }

    private AuthenticationMethodAdapter m_AuthAdapter;
    /**
     * Starts true, so a retry after a dialog-entered password shows the retry notice before asking
     * again.
     */
    private boolean passwordDialogShown = true;

    /**
     * Public and named to match the dialog key built in showVersionError.
     */
    public DialogListener m_NegotiationErrorDialog = new NegotiationErrorDialogListener(
            this);
}
