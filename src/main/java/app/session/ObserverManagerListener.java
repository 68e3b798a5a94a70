/*
 * Adapter that forwards observer data into its ObserverManager's notifyListeners.
 */
package app.session;

class ObserverManagerListener implements MonitorDataListener {
	final ObserverManager manager;

	ObserverManagerListener(ObserverManager manager) {
		this.manager = manager;
	}

	public final void onMonitorData(MonitorType type, MonitorData data) {
		manager.notifyListeners(type, data);
	}
}
