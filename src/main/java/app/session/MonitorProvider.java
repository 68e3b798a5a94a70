/*
 * Source of observers per monitor type. ObserverManager uses it to look up, create, list and clear
 * observers.
 */
package app.session;

import java.util.ArrayList;

public interface MonitorProvider
{

	ObserverBase getObserver(MonitorType type);
	ObserverBase createObserver(MonitorType type, MonitorDataListener listener);

	boolean isSupported(MonitorType type);

	ArrayList getActiveMonitors();

	void clearAll();

}
