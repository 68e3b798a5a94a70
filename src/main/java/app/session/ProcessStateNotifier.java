package app.session;

import com.ixnevan.corelib.logging.Logging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to collect changes and to send state update periodically.
 */
class ProcessStateNotifier implements Runnable
{
	private static final String TAG = "ModuleProcesses";
	
	final ProcessListModule module;
	
	/**
	 * Creates a new instance.
	 *
	 * @param module the {@link ProcessListModule}
	 */
	ProcessStateNotifier(ProcessListModule module)
	{
		this.module = module;
	}
	
	@Override
	public void run()
	{
		JSONObject started = null;
		JSONObject updated = null;
		JSONObject stopped = null;
		
		synchronized (module.processLock)
		{
			// send started processes as list
			if (module.startedProcessIds.size() > 0)
			{
				try
				{
					started = module.processCache.toJsonForKeys(module.startedProcessIds);
				}
				catch (JSONException e)
				{
					Logging.error(TAG, "could not send started processes - internal error");
				}
			}
			
			// send updated values for processes
			if (module.alteredProcessIds.size() > 0)
			{
				try
				{
					updated = module.processCache.toJsonForKeys(module.alteredProcessIds);
				}
				catch (JSONException e)
				{
					Logging.error(TAG, "could not send altered processes - internal error");
				}
			}
			
			// send stopped processes as list with null values
			if (module.stoppedProcessIds.size() > 0)
			{
				try
				{
					stopped = IconUtils.nullValuesJson(module.stoppedProcessIds);
				} catch (JSONException e)
				{
					Logging.error(TAG, "could not send started processes - internal error");
				}
			}
			
			// clear all lists as all processes are sent
			module.startedProcessIds.clear();
			module.alteredProcessIds.clear();
			module.stoppedProcessIds.clear();
		}
		
		module.sendProcessStateUpdate(started, updated, stopped);
	}
}
