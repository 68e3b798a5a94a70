/*
 * Monitor observer that answers each Wi-Fi configuration event by sending the full configuration
 * list. It ignores the event data and uses the monitor feature's name in place of a request uuid.
 */
package app.session;

class WifiMonitorEventHandler implements MonitorObserver {
	final WifiConfigurationModule owner;

	WifiMonitorEventHandler(WifiConfigurationModule owner) {
		this.owner = owner;
	}

	@Override
	public void onObserverData(int observerHash, MonitorType monitorType, MonitorData eventData) {
		owner.sendAllConfigurations(ModuleFeature.MWC_MONITOR_CONFIGURATIONS.name());
	}

}
