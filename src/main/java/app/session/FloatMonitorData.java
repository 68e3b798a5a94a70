package app.session;

/**
 * A monitor reading with one float value, such as the battery level or temperature.
 */
public class FloatMonitorData extends MonitorData
{
	public FloatMonitorData(float value)
	{
		super(Float.valueOf(value));
	}

	public float getFloatValue()
	{
		return ((Float) getValue()).floatValue();
	}
}
