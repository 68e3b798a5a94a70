package app.session;

/**
 * One reading of a monitor, as observers post it to the ObserverManager. The typed subclasses
 * take the value in its own form; getValue gives it as an object.
 */
public class MonitorData
{
	private final Object value;

	public MonitorData(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}
}
