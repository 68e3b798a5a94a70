/*
 * Observer for CPU usage and CPU frequency, backed by a CpuMonitor created for it.
 */
package app.session;

class CpuObserver extends ObserverWithMonitor {

	public CpuObserver(MonitorDataListener listener) {
		super(listener, new MonitorType[] { MonitorType.CpuUsage,
				MonitorType.CpuFrequency });
	}

	protected Monitor createMonitor() {
		return new CpuMonitor(this);
	}
}
