package app.session;

/**
 * A monitor reading that is on or off, such as charging or Bluetooth enabled.
 */
public class BooleanMonitorData extends MonitorData
{
	public BooleanMonitorData(boolean value)
	{
		super(Boolean.valueOf(value));
	}

	public boolean getBooleanValue()
	{
		return ((Boolean) getValue()).booleanValue();
	}
}
