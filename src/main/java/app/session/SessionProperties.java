package app.session;

import com.ixnevan.teamviewerlib.network.ConnectionParam;

import java.util.UUID;

/**
 * What one session knows about itself and its partner: how it was started (mode, endpoint,
 * session id), the connection data of the connect result, and what the partner told during the
 * login. The subclasses say which kind of session it is.
 */
public abstract class SessionProperties
{
	public final ConnectionMode connectionMode;
	public final ConnectionEndpoint endpoint;
	public final int sessionId;

	/**
	 * The connection type announced in the login; the mode the session was started with.
	 */
	public ConnectionMode connectionType;

	// connection data (outgoing connects fill these from the connect result)
	public String ownParticipantName = "";
	public long dyngateId = 0;
	public String relayAddress = "";
	public String serverAddress = "";
	public int serverPort = 0;
	public int timeoutSecs = 0;
	public int connectionFlags = 0;
	public int usedLicense = 0;
	public boolean sendInfoRequested = false;
	public boolean sendStatistics = false;
	public boolean unattended = false;
	public int commercialWarningCode = 0;

	// login
	public String loginTagSuffix = "";
	public String userId = "";
	public final LoginCredentials loginCredentials = new LoginCredentials();

	// what the partner told
	public int remoteVersion = 0;
	public int majorVersion = 0;
	public String displayName = "";
	public int buddyAccountId = 0;
	public OperatingSystem operatingSystem = OperatingSystem.undefined;

	private final String guid = UUID.randomUUID().toString();
	private final long startTime = System.currentTimeMillis();
	private boolean authenticated = false;

	protected SessionProperties(ConnectionMode mode, ConnectionEndpoint endpoint, int sessionId)
	{
		this.connectionMode = mode;
		this.connectionType = mode;
		this.endpoint = endpoint;
		this.sessionId = sessionId;
	}

	public abstract SessionType getSessionType();

	/**
	 * Copies the connection data of a connect result; param must be non-null.
	 */
	protected final void copyConnectionData(ConnectionParam param)
	{
		usedLicense = param.l;
		serverAddress = param.f;
		serverPort = param.g;
		timeoutSecs = param.d;
		connectionFlags = param.e;
		sendInfoRequested = param.k;
		dyngateId = param.a;
		relayAddress = param.b;
	}

	/**
	 * True for support sessions, whose bandwidth reports are queued until a listener is set.
	 */
	public boolean isSupportSession()
	{
		return false;
	}

	public boolean isStartable()
	{
		return false;
	}

	public boolean isLoggingEnabled()
	{
		return false;
	}

	/**
	 * False only for the stand-in of "no session".
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * The connection goes through the router; no session here is a direct LAN connection.
	 */
	public boolean isDirectLanConnection()
	{
		return false;
	}

	public void setAuthenticated(boolean authenticated)
	{
		this.authenticated = authenticated;
	}

	public boolean isAuthenticated()
	{
		return authenticated;
	}

	/**
	 * This session's own GUID, made once.
	 */
	public String getGuid()
	{
		return guid;
	}

	/**
	 * Milliseconds since the session was set up.
	 */
	public long getDurationMs()
	{
		return System.currentTimeMillis() - startTime;
	}

	/**
	 * The partner's name as it told it in the login, or else its ID; "" when neither is known.
	 */
	public String getDisplayName()
	{
		if (!HelperFuncs.isNullOrEmpty(displayName))
		{
			return displayName;
		}
		return dyngateId != 0 ? String.valueOf(dyngateId) : "";
	}

	public String getRemoteName()
	{
		return getDisplayName();
	}

	public String getPartnerName()
	{
		return getDisplayName();
	}

	public String getPartnerBuddyName()
	{
		return getDisplayName();
	}

	/**
	 * How the session is named to the user (notifications, event messages): the partner's name.
	 */
	public String getSessionName()
	{
		return getDisplayName();
	}

	/**
	 * Passwords for an outgoing login.
	 */
	public static final class LoginCredentials
	{
		public String password = "";
		public String controlPassword = "";
	}
}
