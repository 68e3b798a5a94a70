/*
 * On each periodic tick, reads CPU usage and frequencies from the shared CpuStats instance for
 * whichever of the two types its observer has active. Unlike the broadcast monitors, it does not
 * compare with earlier values, so every non-null reading is posted on each tick.
 */
package app.session;

class CpuMonitor extends PeriodicMonitor {
	final CpuObserver observer;

	public CpuMonitor(CpuObserver observer) {
		this.observer = observer;
	}

	protected void onTick() {
		CpuStats cpu = CpuStats.getInstance();
		float usage[];

		if (observer.isActive(MonitorType.CpuUsage)) {
			usage = cpu.getCpuUsage();

			if (usage != null) {
				observer.postCachedData(MonitorType.CpuUsage,
						new FloatArrayMonitorData(usage));
			}
		}

		int frequency[];

		if (observer.isActive(MonitorType.CpuFrequency)) {
			frequency = cpu.getCpuFrequencies();

			if (frequency != null) {
				observer.postCachedData(MonitorType.CpuFrequency,
						new IntArrayMonitorData(frequency));
			}
		}
	}

}
