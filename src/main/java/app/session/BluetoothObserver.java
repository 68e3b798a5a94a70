/*
 * Observer for the Bluetooth-enabled type only, backed by a BluetoothMonitor.
 */
package app.session;

class BluetoothObserver extends ObserverWithMonitor {

	public BluetoothObserver(MonitorDataListener listener) {
		super(listener, (new MonitorType[] { MonitorType.BluetoothEnabled }));
	}

	protected Monitor createMonitor() {
		return new BluetoothMonitor(this);
	}
}
