/*
 * Message kinds carried in TVCmdShowMessage, each with a numeric code.
 */
package app.session;

public enum MessageCode
{
	None(0),
	IncompatibleVersion_Update(1),
	FTNoGUIIsRunning(2),
	IncomingBlockedMeetingRunning(3),
	IncompatibleMeetingVersion(4),
	VideoChat_Blocked(5),
	LicenseRequired(6),
	IncomingBlockedRemoteSupportRunning(7);
	
	private final int code;
	
	private MessageCode(int code)
	{
		this.code = code;
	}

	public final int getCode()
	{
		return code;
	}
	
	/**
	 * Falls back to None for unknown codes, so onShowMessage shows the partner's text for them;
	 * code 9, for instance, yields None.
	 */
	public static MessageCode fromCode(int code)
	{
		for(MessageCode value : MessageCode.values())
		{
			if (value.getCode() == code)
				return value;
		}
		return None;
	}
}
