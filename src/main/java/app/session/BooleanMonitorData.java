package app.session;

/**
 * A monitor reading that is on or off, such as charging or Bluetooth enabled.
 */
public class BooleanMonitorData extends MonitorData
{
	private final boolean booleanValue;

	public BooleanMonitorData(boolean value)
	{
		super(Boolean.valueOf(value));
		booleanValue = value;
	}

	public boolean getBooleanValue()
	{
		return booleanValue;
	}
}
