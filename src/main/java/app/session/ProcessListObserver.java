package app.session;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for the ProcessList type. Its monitor posts the running app processes at every tick
 * of the default period; the process module works out what changed.
 */
class ProcessListObserver extends ObserverWithMonitor
{
	public ProcessListObserver(MonitorDataListener listener)
	{
		super(listener, new MonitorType[] { MonitorType.ProcessList });
	}

	/**
	 * The running app processes as a List of RunningAppProcessInfo, empty when none can be read.
	 */
	public static MonitorData queryProcesses()
	{
		List processes = null;
		ActivityManager am = (ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null)
		{
			processes = am.getRunningAppProcesses();
		}
		return new MonitorData(processes != null ? processes : new ArrayList());
	}

	@Override
	protected Monitor createMonitor()
	{
		return new PeriodicMonitor()
		{
			@Override
			protected void onTick()
			{
				if (isActive(MonitorType.ProcessList))
				{
					postCachedData(MonitorType.ProcessList, queryProcesses());
				}
			}
		};
	}
}
