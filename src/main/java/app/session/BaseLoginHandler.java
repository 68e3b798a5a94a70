/*
 * Drives the handshake shared by these login handlers. init sends the version negotiation, and a
 * successful negotiation is answered with the pre-authentication info. The partner's
 * pre-authentication info is then checked for version, feature flags, connection type, preferred
 * mode and license. A failed check sends a message and a denial and reports a status code to the
 * SessionManager, while a passing one calls the onAuthReady hook. A subclass then calls
 * setAuthenticationPassed, and the next TVCmdConnectionMode command completes authentication with
 * AuthOk through the shared authPending flag.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

abstract class BaseLoginHandler extends LoginHandler
{
	/**
	 * Set by setAuthenticationPassed and cleared by onConnectionMode, so only the first
	 * connection-mode command after a passed authentication reports AuthOk.
	 */
	private boolean authPending = false;

	BaseLoginHandler(SessionController sc, SessionProperties sp)
	{
		super(sc, sp);
	}

	@Override
	void init()
	{
		sendNegotiateVersion();
	}

	@Override
	protected void onNegotiateVersion(CommandMessage cmd)
	{
		final NegotiationResult result = negotiateVersion((byte[]) cmd.getParam(DataField2.Data).value);

		switch(result) {
			case Success:
				sendInfoBeforeAuth();
				break;
			// An incompatible version only shows a toast here; unlike the default branch, it does
			// not call onAuthenticated.
			case InvalidVersion:
				showVersionError();
				break;
			// ProtocolError ends the login with AuthCancelledOrError.
			default:
				NotificationHelper.showToastResource(StringIds.tv_protocolNegotiationFailed);
				Logging.d("LoginIncoming", "onTVCmdNegotiateVersion negotiation failed");
				connection.onAuthenticated(AuthResult.AuthCancelledOrError);
		}
	}

	@Override
	protected CommandMessage addConnectionInfo(CommandMessage cmd)
	{
		int licenseFeatures = ViewSettings.getInstance().getValueThree();
		// Zero means no license features, so the field is left out entirely.
		if(licenseFeatures != 0)
			cmd.AddParam(HandshakeField.LicenseFeatures, licenseFeatures);
		cmd.AddParam(HandshakeField.ServerConnType, peer.connectionType.getValue());
		return cmd;
	}
	
	private void showVersionError()
	{
		NotificationHelper.showToast(HelperFuncs.formatStringResource(StringIds.tv_connectFailedVersion, protocolVersion));
	}

	@Override
	protected void onInfoBeforeAuth(CommandMessage cmd)
	{
		// peer.remoteVersion was stored during negotiation; an older partner is rejected before
		// any other field is read.
		if (!isVersionAcceptable()) 
		{
			// With the alternative incoming login the local toast is skipped, but the partner
			// still receives the rejection.
			if (!FeatureFlags.alternativeIncomingLogin)
			{
				showVersionError();	
			}
			rejectWithMessage(MessageCode.IncompatibleVersion_Update, StringIds.tv_errorMessage_PARTNER_NEW_MAJOR_VERSION, DenyReason.VersionIncompatible, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
			return;
		}

		// Each optional field is applied only when its count is above zero; absent fields leave
		// the earlier values untouched.
		final IntValue vModification = cmd.getInt(HandshakeField.LicenseFeatures);
		if(vModification.count > 0)
			ViewSettings.getInstance().setValueThree(vModification.value);

		final StringValue vDisplayName = cmd.getString(HandshakeField.DisplayName);
		if(vDisplayName.count > 0)
			peer.displayName = (String) vDisplayName.value;

		final IntValue vBuddyAccountId = cmd.getInt(HandshakeField.BuddyAccountID);
		if(vBuddyAccountId.count > 0)
			peer.buddyAccountId = vBuddyAccountId.value;

		final IntValue vOSType = cmd.getInt(HandshakeField.OSType);
		if(vOSType.count > 0)
			peer.operatingSystem = OperatingSystem.fromValue(vOSType.value);

		// in screen sharing sdk mode the partner has to report the required feature flags
		LongValue rsf = cmd.getLong(HandshakeField.RSFeatureFlags);
		// A missing flags field counts as 0, which fails the check below whenever screen sharing
		// sdk mode is on.
		long mRSFeatureFlags = rsf.kind > 0 ? rsf.value : 0L;
		// Every bit of mask 13 must be set: flags 15 pass because 15 & 13 == 13, while flags 5
		// fail because 5 & 13 == 5.
		if(FeatureFlags.screenSharingSdk && ((mRSFeatureFlags & 13L) != 13L))
		{
			Logging.d("LoginIncoming", "partner does not support connections to screen sharing sdk");
			rejectWithMessage(MessageCode.IncompatibleVersion_Update, StringIds.tv_IDS_STATUS_INCOMPATIBLE, DenyReason.VersionIncompatible, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
			return;
		}

		final IntValue connType = cmd.getInt(HandshakeField.ConnType);
		// Rejects a missing connection type as well as any value other than RemoteControl or
		// RemoteSupport.
		if(connType.count <= 0 ||
				(connType.value != ConnectionMode.RemoteControl.getValue()
						&& connType.value != ConnectionMode.RemoteSupport.getValue()))
		{
			// unsupported connection
			Logging.d("LoginIncoming", "invalid connection type: "+connType.value);
			rejectWithMessage(MessageCode.None, StringIds.tv_errorMessage_UNSUPPORTED_CONNECTION_TYPE, DenyReason.ConnectionModeNotSupported, SessionStatusCode.ERROR_UNSUPPORTED_CONNECTION_TYPE);
			return;
		}

		// check for remote support client
		final IntValue vPreferredConnectionMode = cmd.getInt(HandshakeField.PreferredConnectionMode);
		// Passes only when the preferred mode is present and equals RemoteSupport, so a
		// RemoteControl partner with no preference is rejected here.
		if(!(vPreferredConnectionMode.count > 0 && vPreferredConnectionMode.value == ConnectionMode.RemoteSupport.getValue()))
		{
			// we only allow RS
			Logging.d("LoginIncoming", "preferred connection mode is missing or not RS");
			rejectWithMessage(MessageCode.IncompatibleVersion_Update, StringIds.tv_errorMessage_PARTNER_NEW_MAJOR_VERSION, DenyReason.VersionIncompatible, SessionStatusCode.ERROR_UNSUPPORTED_CONNECTION_TYPE);
			return;
		}

		// now we know we have a compatible RS connection
		// validate whether we have sufficient RS license
		if((vModification.value & 0x10000) != 0)
		{
			// Reached only when bit 0x10000 of the license features value is set; the partner
			// counts as meeting-capable only if the flag's mode is above zero and it is exclusive.
			ConnectionFlag vMcCapable = cmd.getBool(HandshakeField.CanMeetingCommands);
			boolean mcCapable = vMcCapable.mode > 0 && vMcCapable.exclusive;
			connection.setPartnerCanMeetings(mcCapable);

			// good to go
			onAuthReady();
		}
		else {
			Logging.d("LoginIncoming", "required license is missing!");
			// Without that license bit, the partner is told that a license is required.
			rejectWithMessage(MessageCode.LicenseRequired, StringIds.tv_IDS_STATUS_MOBILE_LICENSE_REQUIRED, DenyReason.LicenseRequired, SessionStatusCode.ERROR_LICENSE_MISSING);
		}
	}

	@Override
	protected final void onConnectionMode(CommandMessage cmd)
	{
		// The base method only logs a missing mode; the auth result depends solely on authPending.
		super.onConnectionMode(cmd);

		if (authPending) {
			authPending = false;
			connection.onAuthenticated(AuthResult.AuthOk);
		}
		else {
			Logging.d("LoginIncoming", "Unexpected connection mode command. Authentication hat not passed.");
		}
	}

	/**
	 * Authentication completes only when the next TVCmdConnectionMode arrives after this call.
	 */
	protected final void setAuthenticationPassed()
	{
		authPending = true;
	}

	/**
	 * Called once every check in onInfoBeforeAuth has passed; it does nothing by default.
	 */
	protected void onAuthReady() {
	}

	/** 
	 * react to incompatible partner (old or missing license)
	 * @param showMessageId type of message to show
	 * @param stringId unique string id 
	 * @param reason reason for denied
	 * @param statusCode status code reported to the session manager
	 */
	protected void rejectWithMessage(MessageCode showMessageId, int stringId, DenyReason reason, SessionStatusCode statusCode)
	{
		// Sends the text message first, then the TVCmdAuthenticate denial, and then reports the
		// status code to the SessionManager under its current session id.
		sendMessage(showMessageId, stringId);
		sendDenied(reason);

		final SessionManager sm = SessionManager.getInstance();
		sm.onConnectionEvent(sm.getSessionId(), statusCode);
	}
	
	private void sendMessage(MessageCode showMessageId, int stringId)
	{
		final CommandMessage msg = new CommandMessage(TvCommandType.TVCmdShowMessage);
		msg.AddParam(MessageField.MessageNumber, showMessageId.getCode());
		// The partner receives the resolved text, not the string id.
		msg.AddParam(MessageField.MessageText, AndroidContext.getString(stringId));
		connection.sendCommand(msg);
	}

	private void sendDenied(DenyReason reason)
	{
		// incoming connection: send rejection
		final CommandMessage msg = new CommandMessage(TvCommandType.TVCmdAuthenticate);
		// The reason travels as its numeric code under IncomingDenied.
		msg.AddParam(CommandField.IncomingDenied, reason.getCode());
		connection.sendCommand(msg);
	}

	protected void sendConfirmation(ConfirmationResult result)
	{
		final CommandMessage msg = new CommandMessage(TvCommandType.TVCmdAuthenticate);
		// Accept or deny is sent as ConfirmationResult's value, 1 or 0, under Authenticated.
		msg.AddParam(CommandField.Authenticated, result.getValue());
		connection.sendCommand(msg);
	}

	protected void sendNegotiateVersion()
	{
		CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdNegotiateVersion);
		// Sent as ASCII bytes in the same DataField2.Data field that onNegotiateVersion reads from
		// the partner.
		byte[] value = HelperFuncs.toAsciiBytes(buildVersionString());
		cmd.AddParam(DataField2.Data, value);
		connection.sendCommand(cmd);
	}
}
