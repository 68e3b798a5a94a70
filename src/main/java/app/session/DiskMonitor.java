package app.session;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Polls disk usage at the default 5000 ms period. It posts the used share of the internal data
 * partition and, while mounted, of external storage, as a value from 0 to 1, for active types
 * only.
 */
class DiskMonitor extends PeriodicMonitor
{
	final DiskObserver observer;

	public DiskMonitor(DiskObserver observer)
	{
		this.observer = observer;
	}

	@Override
	protected void onTick()
	{
		if (observer.isActive(MonitorType.DiskUsageInternal))
		{
			FloatMonitorData usage = usageOf(Environment.getDataDirectory());
			if (usage != null)
			{
				observer.postCachedData(MonitorType.DiskUsageInternal, usage);
			}
		}

		if (observer.isActive(MonitorType.DiskUsageExternal)
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			FloatMonitorData usage = usageOf(Environment.getExternalStorageDirectory());
			if (usage != null)
			{
				observer.postCachedData(MonitorType.DiskUsageExternal, usage);
			}
		}
	}

	/**
	 * Null when the partition cannot be read or reports no size.
	 */
	private static FloatMonitorData usageOf(File path)
	{
		try
		{
			StatFs stat = new StatFs(path.getPath());
			long total = stat.getBlockCountLong();
			long free = stat.getAvailableBlocksLong();
			if (total <= 0)
			{
				return null;
			}
			return new FloatMonitorData((float) (total - free) / total);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
