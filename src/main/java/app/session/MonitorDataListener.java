/*
 * Callback that observers use to hand each value they produce for a monitor type to their
 * consumer.
 */
package app.session;

public abstract interface MonitorDataListener
{
	public abstract void onMonitorData(MonitorType monitortype,
			MonitorData data);
}
