package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;

/**
 * Implementation of {@link MonitorObserver} for automatic update of running processes.
 */
class ProcessListObserver2 implements MonitorObserver
{
	private static final String TAG = "ModuleProcesses";
	
	final ProcessListModule module;
	
	/**
	 * Creates a new instance.
	 *
	 * @param module the {@link ProcessListModule}
	 */
	ProcessListObserver2(ProcessListModule module)
	{
		this.module = module;
	}
	
	@Override
	public void onObserverData(int listenerId, MonitorType monitorId, MonitorData data)
	{
		if (monitorId != MonitorType.ProcessList)
		{
			Logging.error(TAG, "onMonitorData(): invalid type: " + monitorId);
			return;
		}
		
		List processList = (List) data.getValue();
		module.updateProcessList(processList);
	}
}
