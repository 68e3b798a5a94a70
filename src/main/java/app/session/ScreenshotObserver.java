package app.session;

import android.os.Environment;

import java.io.File;

/**
 * Observer for the Screenshot type. Its monitor looks once a second for a new screenshot in the
 * device's screenshot folders (Pictures/Screenshots, DCIM/Screenshots) and posts the path of each
 * new one, taken after the monitor started.
 */
class ScreenshotObserver extends ObserverWithMonitor
{
	public ScreenshotObserver(MonitorDataListener listener)
	{
		super(listener, new MonitorType[] { MonitorType.Screenshot });
	}

	static File[] getScreenshotFolders()
	{
		return new File[] {
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"),
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots") };
	}

	@Override
	protected Monitor createMonitor()
	{
		return new PeriodicMonitor(1000L)
		{
			/**
			 * Only files modified after this time count as new.
			 */
			private long lastSeen = 0;

			@Override
			protected void onStart()
			{
				lastSeen = System.currentTimeMillis();
				super.onStart();
			}

			@Override
			protected void onTick()
			{
				File newest = null;
				for (File folder : getScreenshotFolders())
				{
					File[] files = folder.listFiles();
					if (files == null)
					{
						continue;
					}
					for (File file : files)
					{
						if (file.isFile() && file.length() > 0 && file.lastModified() > lastSeen
								&& (newest == null || file.lastModified() > newest.lastModified()))
						{
							newest = file;
						}
					}
				}

				if (newest != null)
				{
					lastSeen = newest.lastModified();
					if (isActive(MonitorType.Screenshot))
					{
						postCachedData(MonitorType.Screenshot, new MonitorData(newest.getAbsolutePath()));
					}
				}
			}
		};
	}
}
