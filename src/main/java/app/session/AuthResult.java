/*
 * Authentication outcomes, each tied to an integer code that fromCode maps back to its value.
 */
package app.session;

public enum AuthResult
{
	AuthCancelledOrError(0),
	AuthDenied(1),
	AuthOk(2),
	ServerWasRestarted(3),
	RestartElevatedFailed(4),
	ServerWasRestarted_WaitForNotification(5),
	AuthInProgress(6);
	
	private final int code;

	private AuthResult(int code)
	{
		this.code = code;
	}

	/**
	 * Searches every value in turn; an unknown code such as 7 throws IllegalArgumentException
	 * instead of falling back to a default.
	 */
	public static AuthResult fromCode(int code)
	{
		for(AuthResult value : AuthResult.values())
		{
			if (value.code == code)
				return value;
		}
		throw new IllegalArgumentException("Invalid value.");
	}
}
