/*
 * Maps each monitor type to the observer that serves it and creates observers on demand.
 * createObserver returns the cached observer for a type, or builds the one for its group and
 * registers it under every type that observer supports. getActiveMonitors and clearAll walk this
 * map, and all access to it is synchronized on the instance. The static getObserverManager lazily
 * creates a separate, data-keeping manager.
 */
package app.session;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates the observers of the session's ObserverManager, one per group of monitor types: an
 * observer that covers several types is shared by all of them, so they share its monitor.
 */
public class ObserverManagerProvider implements MonitorProvider
{
	/**
	 * An EnumMap, so getActiveMonitors lists types in MonitorType declaration order.
	 */
	private final Map<MonitorType, ObserverBase> observers = new EnumMap<>(MonitorType.class);

	private static ObserverManager2 monitoringManager = null;

	/**
	 * The monitoring module's manager, which keeps the last data of each type.
	 */
	public static synchronized ObserverManager2 getObserverManager()
	{
		if (monitoringManager == null)
		{
			monitoringManager = new ObserverManager2(true);
		}
		return monitoringManager;
	}

	@Override
	public synchronized ObserverBase getObserver(MonitorType type)
	{
		return observers.get(type);
	}

	@Override
	public synchronized ObserverBase createObserver(MonitorType type, MonitorDataListener listener)
	{
		ObserverBase observer = observers.get(type);
		// A type that is already registered, directly or through a shared observer, returns that
		// observer and ignores the new listener.
		if (observer != null)
		{
			return observer;
		}

		switch (type)
		{
			case CpuUsage:
			case CpuFrequency:
				observer = new CpuObserver(listener);
				break;
			case BatteryLevel:
			case BatteryChargingState:
			case BatteryTemperature:
				observer = new BatteryObserver(listener);
				break;
			case DiskUsageInternal:
			case DiskUsageExternal:
				observer = new DiskObserver(listener);
				break;
			case BluetoothEnabled:
				observer = new BluetoothObserver(listener);
				break;
			case ProcessList:
				observer = new ProcessListObserver(listener);
				break;
			case ServiceList:
				observer = new ServiceListObserver(listener);
				break;
			case SystemLogs:
				observer = new LogcatObserver(listener);
				break;
			case Screenshot:
				observer = new ScreenshotObserver(listener);
				break;
			case WifiConfigs:
				observer = new WifiConfigsObserver(listener);
				break;
			case AppEvents:
				observer = new AppEventsObserver(listener);
				break;
			default:
				// An unsupported type gets null, and nothing is registered.
				return null;
		}

		// Registers the observer under each type it supports. For example, if the CpuObserver
		// built for CpuUsage also supports CpuFrequency, a later call for CpuFrequency reuses it.
		for (MonitorType t : MonitorType.values())
		{
			if (observer.supports(t))
			{
				observers.put(t, observer);
			}
		}
		return observer;
	}

	@Override
	public boolean isSupported(MonitorType type)
	{
		// Lists the same types as createObserver's switch; ObserverManager2.getMonitorFeatures
		// uses this to choose which MM_* features to offer.
		switch (type)
		{
			case CpuUsage:
			case CpuFrequency:
			case BatteryLevel:
			case BatteryChargingState:
			case BatteryTemperature:
			case DiskUsageInternal:
			case DiskUsageExternal:
			case BluetoothEnabled:
			case ProcessList:
			case ServiceList:
			case SystemLogs:
			case Screenshot:
			case WifiConfigs:
			case AppEvents:
				return true;
			default:
				return false;
		}
	}

	@Override
	public synchronized ArrayList getActiveMonitors()
	{
		ArrayList<MonitorType> active = new ArrayList<>();
		for (Map.Entry<MonitorType, ObserverBase> entry : observers.entrySet())
		{
			if (entry.getValue().isActive(entry.getKey()))
			{
				active.add(entry.getKey());
			}
		}
		return active;
	}

	/**
	 * Stops and releases every observer created so far.
	 */
	@Override
	public synchronized void clearAll()
	{
		// A shared observer appears once per type in the map, so the set deactivates each observer
		// only once.
		Set<ObserverBase> distinct = new HashSet<>(observers.values());
		observers.clear();
		for (ObserverBase observer : distinct)
		{
			observer.deactivateAll();
		}
	}
}
