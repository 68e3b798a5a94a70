package app.session;

/**
 * Delivers one posted reading to the observer's listener on the executor that runs it.
 */
class ObserverTask implements Runnable
{
	private final MonitorDataListener listener;
	private final MonitorType type;
	private final MonitorData data;

	ObserverTask(MonitorDataListener listener, MonitorType type, MonitorData data)
	{
		this.listener = listener;
		this.type = type;
		this.data = data;
	}

	@Override
	public void run()
	{
		listener.onMonitorData(type, data);
	}
}
