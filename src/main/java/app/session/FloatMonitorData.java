package app.session;

/**
 * A monitor reading with one float value, such as the battery level or temperature.
 */
public class FloatMonitorData extends MonitorData
{
	private final float floatValue;

	public FloatMonitorData(float value)
	{
		super(Float.valueOf(value));
		floatValue = value;
	}

	public float getFloatValue()
	{
		return floatValue;
	}
}
