/*
 * Reasons for denying a connection, each with the numeric code sent to the partner under
 * IncomingDenied.
 */
package app.session;

public enum DenyReason
{
	Unknown(0),
	NoIncomingOrBlocked(1),
	NoLanConnection(2),
	BlackListed(3),
	SmartAccessRejected(4),
	SmartAccessPresentationRejected(5),
	TVnotVisible(6),
	VersionIncompatible(7),
	HostedMeeting(8),
	ConnectionModeNotSupported(9),
	MultipleConnectionsNotSupported(10),
	LicenseRequired(11),
	AccessControlDenied(12),
	BuddyAccountVerificationFailed(13);
	
	private final int code;

	DenyReason(int code)
	{
		this.code = code;
	}
	
	public final int getCode()
	{
		return code;
	}
	
	/**
	 * Unknown codes map to Unknown instead of throwing; for example, code 14 yields Unknown, whose
	 * code is 0.
	 */
	public static DenyReason fromCode(int code)
	{
		for(DenyReason value : DenyReason.values())
		{
			if(value.getCode() == code)
				return value;
		}
		
		return Unknown;
	}
}
