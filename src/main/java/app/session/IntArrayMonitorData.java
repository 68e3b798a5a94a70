package app.session;

/**
 * A monitor reading with one int per element, such as the frequency of each CPU core.
 */
public class IntArrayMonitorData extends MonitorData
{
	public IntArrayMonitorData(int[] values)
	{
		super(values);
	}
}
