/*
 * Kinds of login credential, each with a fixed numeric code exposed by getCode; the enum offers no
 * lookup from a code.
 */
package app.session;

public enum LoginCredentialType
{
	Invalid(0),
	Password(1),
	ControlPassword(2),
	MeetingPassword(3),
	ReconnectToken(4),
	LoginToken(5),
	WindowsLogin(6),
	PublicKey(7),
	NearbyAccess(8);
	
	private final int code;

	private LoginCredentialType(int code)
	{
		this.code = code;
	}
	
	public final int getCode()
	{
		return code;
	}
}
