package app.session;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for the ServiceList type. Its monitor posts the running services at every tick of the
 * default period; the process module counts them per process.
 */
class ServiceListObserver extends ObserverWithMonitor
{
	public ServiceListObserver(MonitorDataListener listener)
	{
		super(listener, new MonitorType[] { MonitorType.ServiceList });
	}

	/**
	 * The running services as a List of RunningServiceInfo, empty when none can be read.
	 */
	public static MonitorData queryServices()
	{
		List services = null;
		ActivityManager am = (ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null)
		{
			services = am.getRunningServices(Integer.MAX_VALUE);
		}
		return new MonitorData(services != null ? services : new ArrayList());
	}

	@Override
	protected Monitor createMonitor()
	{
		return new PeriodicMonitor()
		{
			@Override
			protected void onTick()
			{
				if (isActive(MonitorType.ServiceList))
				{
					postCachedData(MonitorType.ServiceList, queryServices());
				}
			}
		};
	}
}
