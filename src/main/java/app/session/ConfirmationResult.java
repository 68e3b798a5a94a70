/*
 * User decision on an incoming request: deny is 0 and accept is 1, sent by sendConfirmation.
 */
package app.session;

public enum ConfirmationResult
{
	CONFIRMATION_DENY(0),
	CONFIRMATION_ACCEPT(1);
	
	private final int value;

	private ConfirmationResult(final int newValue)
	{
		value = newValue;
	}

	public int getValue()
	{
		return value;
	}
}
