package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;

/**
 * Monitor that delivers changes to services list.
 */
class ServiceListObserver2 implements MonitorObserver
{
	private static final String TAG = "ModuleProcesses";
	
	final ProcessListModule module;
	
	/**
	 * Creates a new instance.
	 *
	 * @param module the {@link ProcessListModule}
	 */
	ServiceListObserver2(ProcessListModule module)
	{
		this.module = module;
	}
	
	@Override
	public void onObserverData(int listenerId, MonitorType monitorId, MonitorData data)
	{
		if (monitorId != MonitorType.ServiceList)
		{
			Logging.error(TAG, "onMonitorData(): invalid type: " + monitorId);
			return;
		}
		
		List serviceList = (List) data.getValue();
		module.updateServiceCounts(serviceList);
	}
}
