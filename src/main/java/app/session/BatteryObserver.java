/*
 * Observer for battery level, charging state and temperature, backed by a BatteryMonitor that is
 * created for it on demand.
 */
package app.session;

class BatteryObserver extends ObserverWithMonitor {

	public BatteryObserver(MonitorDataListener listener) {
		super(listener, (new MonitorType[] { MonitorType.BatteryLevel,
				MonitorType.BatteryChargingState,
				MonitorType.BatteryTemperature }));
	}

	protected Monitor createMonitor() {
		return new BatteryMonitor(this);
	}
}
