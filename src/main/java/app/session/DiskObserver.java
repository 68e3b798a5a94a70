/*
 * Observer for internal and external disk usage, backed by a DiskMonitor that is created for it on
 * demand.
 */
package app.session;

class DiskObserver extends ObserverWithMonitor {

	public DiskObserver(MonitorDataListener listener) {
		super(listener, new MonitorType[] { MonitorType.DiskUsageInternal,
				MonitorType.DiskUsageExternal });
	}

	protected Monitor createMonitor() {
		return new DiskMonitor(this);
	}
}
