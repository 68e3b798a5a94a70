package app.session;

/**
 * The properties reported while there is no session. Callers recognise it by identity
 * (INSTANCE, also named instance); it is not valid.
 */
public final class NullSessionProperties extends SessionProperties
{
	public static final NullSessionProperties INSTANCE = new NullSessionProperties();
	public static final NullSessionProperties instance = INSTANCE;

	private NullSessionProperties()
	{
		super(ConnectionMode.CM_Unknown, ConnectionEndpoint.EMPTY, 0);
	}

	@Override
	public SessionType getSessionType()
	{
		return SessionType.Invalid;
	}

	@Override
	public boolean isValid()
	{
		return false;
	}
}
