package app.session;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Observer for the AppEvents type. Its monitor posts each package broadcast (app installed,
 * replaced, removed or its data cleared) as the intent.
 */
class AppEventsObserver extends ObserverWithMonitor
{
	public AppEventsObserver(MonitorDataListener listener)
	{
		super(listener, new MonitorType[] { MonitorType.AppEvents });
	}

	@Override
	protected Monitor createMonitor()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		filter.addDataScheme("package");

		return new BroadcastMonitor(filter)
		{
			@Override
			protected void onBroadcast(Intent intent)
			{
				if (intent != null && isActive(MonitorType.AppEvents))
				{
					postData(MonitorType.AppEvents, new MonitorData(intent), true);
				}
			}

			@Override
			protected void onInitialState(Intent intent)
			{
			}

			@Override
			protected void onDetached()
			{
			}
		};
	}
}
