/*
 * Base for the login handlers. create picks a concrete handler from the runtime type of the
 * session properties and starts it with init, and onCommand routes each incoming handshake command
 * to its handler method. The shared steps live here: sending the pre-authentication info, parsing
 * the partner's version reply, building the local version string, showing partner messages and
 * cleaning up on disconnect. Subclasses supply authentication, version negotiation,
 * pre-authentication handling and the connection info appended to the outgoing info.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.authentication.LoginHelper;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvguibackend.IAccountAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;

import java.util.Formatter;
import java.util.Locale;

public abstract class LoginHandler implements LoginStepListener, SessionListener
{
	protected final SessionController connection;
	protected final SessionProperties peer;
	
	/**
	 * Read once when the class loads; isVersionAcceptable requires the partner's negotiated
	 * version to be at least this value.
	 */
	protected static final int protocolVersion = ProtocolVersion.currentVersion();

	private String getLoginTag()
	{
		// Combines the command name with the session's loginTagSuffix; the result is passed to
		// LoginHelper.addAccountData.
		return "TVCmdInfoBeforeAuthentication" + peer.loginTagSuffix;
	}

	public static LoginHandler create(SessionController sc)
	{
		// Returns null when the properties match none of the checks. The first matching instanceof
		// wins, so a type that passes several checks gets the earlier handler.
		LoginHandler lh = null;
		final SessionProperties sp = sc.getProperties();
		if(sp instanceof SessionConfig)
		{
			lh = new RemoteSupportLogin(sc, (SessionConfig)sp);
			// init runs only after the constructor has registered the handler with the controller,
			// so the first outgoing command follows that registration.
			lh.init();
		}
		else if ( sp instanceof InstantSupportSessionProperties ) {
			lh = new LoginInstantSupport(sc,(InstantSupportSessionProperties)sp);
			lh.init();
		} else if ( sp instanceof InstantSupportProperties ) {
			lh = new LoginIncomingInstantSupport(sc,(InstantSupportProperties)sp);
			lh.init();
			
		} else if ( sp instanceof RemoteSupportProperties ) {
			// The feature flag chooses between two incoming remote-support handlers.
			if (FeatureFlags.alternativeIncomingLogin)
				lh = new AlternativeLoginIncomingRemoteSupport(sc, (RemoteSupportProperties) sp);		
			else	
				lh = new LoginIncomingRemoteSupport(sc, (RemoteSupportProperties)sp);
			lh.init();
		} else if ( sp instanceof MeetingSession ) {
			lh = new MeetingLoginHandler(sc,(MeetingSession)sp);
			lh.init();
		}
		else if(sp instanceof FiletransferProperties)
		{
			lh = new LoginOutgoing(sc, sp);
			lh.init();
		}
		return lh;
	}

	LoginHandler(SessionController sc, SessionProperties sp)
	{
		connection = sc;
		connection.dispatchLoginCreated(this);
		peer= sp;
	}

	abstract void init();

	@Override
	public void setCallback(ConnectionListener cb)
	{
	}

	@Override
	public void onDisconnect()
	{
		// Reports the login as finished first, then dismisses any dialog the dialog factory still
		// holds.
		connection.dispatchLoginFinished(this);
		
		// if we still have a dialog left, dismiss it on disconnect
		final PasswordDialogView dialogView = DialogServiceLocator.getDialogFactory();
		if (dialogView != null) { 
			dialogView.dismissDialog();
		}
	}

	protected abstract CommandMessage addConnectionInfo(CommandMessage cmd);

	protected abstract void onAuthenticate(CommandMessage cmd);

	protected abstract void onNegotiateVersion(CommandMessage cmd);

	protected boolean isVersionAcceptable()
	{
		// Passes when the negotiated version is equal to or newer than the local one; for example,
		// remote 12 against local 12 passes, while 11 fails.
		return peer.remoteVersion >= protocolVersion;
	}

	protected abstract void onInfoBeforeAuth(CommandMessage cmd);

	protected void sendInfoBeforeAuth()
	{
		final CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdInfoBeforeAuthentication);
		final Settings settings = Settings.getInstance();
		final SessionProperties properties = connection.getProperties();
		cmd.AddParam(HandshakeField.Version, settings.getVersion());
		cmd.AddParam(HandshakeField.Lang, Settings.getInstance().getLanguage());
		cmd.AddParam(HandshakeField.ConnType, properties.connectionType.getValue());
		cmd.AddParam(HandshakeField.OSType, OperatingSystem.Android.getValue());
		cmd.AddParam(HandshakeField.OSVersion, Settings.getInstance().getOsVersion());
		cmd.AddParam(HandshakeField.CanVideoChatMode, false);
		cmd.AddParam(HandshakeField.MeetingCompatibilityFlags, 2);
		cmd.AddParam(HandshakeField.CanMeetingCommands, true);
		final IAccountAndroid account = BackendFactoryAndroid.GetBackendRootAndroid().GetAccount();
		// Account fields are added only when an account is logged in, while the display name is
		// always sent.
		if(account.IsLoggedIn())
		{
			LoginHelper.addAccountData(cmd, Settings.getInstance().getLoginData(), SessionManager.getInstance().getSessionId(), getLoginTag());
			cmd.AddParam(HandshakeField.LegacyAccountName, account.GetDisplayName());
			cmd.AddParam(HandshakeField.BuddyAccountID, (int) account.GetAccountID());
		}
		cmd.AddParam(HandshakeField.DisplayName, HelperFuncs.getUserOrDeviceName());
		// The subclass's addConnectionInfo appends its own fields just before the command is sent.
		connection.sendCommand(addConnectionInfo(cmd));
	}

	@Override
	public void onError(SessionResult result)
	{
		Logging.d("Login", "connection error: " + result);
		// Any session error ends the login with AuthCancelledOrError.
		connection.onAuthenticated(AuthResult.AuthCancelledOrError);
	}

	@Override
	public void cancel()
	{
	}

	@Override
	public void onCommand(CommandMessage message)
	{
		// Command types not listed below are only logged.
		Logging.b("Login", "received " + message.toString());
		switch(message.getCommandType())
		{
			case TVCmdInfoBeforeAuthentication:
				onInfoBeforeAuth(message);
				break;

			case TVCmdAuthenticate:
				onAuthenticate(message);
				break;
				
			case TVCmdShowMessage:
				onShowMessage(message);
				break;
			
			case TVCmdConnectionMode:
				onConnectionMode(message);
				break;
				
			case TVCmdNewParticipantUpAndRunning:
				onParticipantUpAndRunning(message);
				break;
				
			case TVCmdNegotiateVersion:
				onNegotiateVersion(message);
				break;

			default:
				Logging.d("Login", "unexpected command " + message.toString());
				break;
		}
	}

	@Override
	public void onUserConfirmation(ConfirmationResult result)
	{
		// override me
	}

	protected void onShowMessage(CommandMessage cmd)
	{
		// Unknown numbers map to None and fall to the default branch, which shows the partner's
		// text if it is present.
		final MessageCode msgID = MessageCode.fromCode(cmd.getInt(MessageField.MessageNumber).value);
		
		switch(msgID)
		{
			case IncompatibleVersion_Update:
				NotificationHelper.showToastResource(StringIds.tv_NewMajorVersion);
				break;
			
			case FTNoGUIIsRunning: {
				Logging.d("Login", "received_ShowMessage() unexpected HandshakeMessage_FTNoGUIIsRunning" );
				break;
			}
			
			default:
				final StringValue msg = cmd.getString(MessageField.MessageText);
				if(msg.count > 0)
				{
					NotificationHelper.showToast((String) msg.value);
				}
				break;
		}
	}

	protected void onConnectionMode(CommandMessage cmd)
	{
		// Only checks that a mode is present; subclasses add the reaction.
		final IntValue mode = cmd.getInt(TvParamKey.Mode);
		if(mode.count <= 0)
			Logging.d("Login", "TVCmdConnectionMode: no mode set");
	}
	
	protected void onParticipantUpAndRunning(CommandMessage cmd)
	{
	}

	protected final NegotiationResult negotiateVersion(byte[] data)
	{
		NegotiationResult result = NegotiationResult.Success;
		// Exactly 12 bytes are required; any other length reports ERROR_NEGOTIATE_VERSION and
		// returns ProtocolError without decoding.
		if(data.length != 12)
		{
			Logging.d("Login", "negotiateVersion: invalid len="+data.length+ " data="+ new String(data));
			SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
			return NegotiationResult.ProtocolError;
		}
		String str = HelperFuncs.toAsciiString(data);

		Logging.b("Login", "Received protocol version " + str);
		// A rejected string reports ERROR_NEGOTIATE_VERSION and yields ProtocolError; strings
		// shorter than 10 characters are always rejected.
		if(str.length() < 10 || !str.startsWith( "")) {
			Logging.d("Login", "negotiateVersion: Invalid remoteversion=" + str);
			SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
			result = NegotiationResult.ProtocolError;
		}
		else
		{
			// Characters at indexes 3 to 5 hold the partner's protocol version; for example, '123'
			// there yields 123, which is then compared with the base version.
			int remoteProtocolVersion = HelperFuncs.parseIntOrZero(str.substring(3, 6));
			int base = ProtocolVersion.baseVersion();
			// A version below the base gives InvalidVersion. Otherwise the version is stored in
			// peer.remoteVersion for isVersionAcceptable, and SUCCESS_NEGOTIATE_VERSION is
			// reported.
			if(remoteProtocolVersion < base)
			{
				Logging.d("Login", "negotiateVersion: Remote version " + remoteProtocolVersion + " too old!");
				SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
				result = NegotiationResult.InvalidVersion;
			}
			else
			{
				peer.remoteVersion = remoteProtocolVersion;
				SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.SUCCESS_NEGOTIATE_VERSION);
				result = NegotiationResult.Success;
			}
		}
		return result;
	}

	protected final String buildVersionString()
	{
		final StringBuffer sb = new StringBuffer();
		// Locale.ENGLISH keeps number formatting independent of the device locale; the formatter
		// is closed before its buffer is read.
		final Formatter formatter = new Formatter(sb, Locale.ENGLISH);
		formatter.format("", 11, 0);
		formatter.close();
		return sb.toString();
	}

}
