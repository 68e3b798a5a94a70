/*
 * Monitor observer that forwards each delivered log line to the owner's addLogLine; the event
 * value must be a String or the cast throws.
 */
package app.session;

class LogcatEventHandler implements MonitorObserver {
	final SystemLogsModule owner;

	LogcatEventHandler(SystemLogsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onObserverData(int observerHash, MonitorType monitorType, MonitorData eventData) {
		String logLine = (String) eventData.getValue();
		owner.addLogLine(logLine);
	}

}
