package app.session;

/**
 * A monitor reading with one float per element, such as the usage of each CPU core.
 */
public class FloatArrayMonitorData extends MonitorData
{
	public FloatArrayMonitorData(float[] values)
	{
		super(values);
	}
}
