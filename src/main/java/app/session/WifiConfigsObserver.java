package app.session;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Observer for the WifiConfigs type. Its monitor posts each broadcast that the stored Wi-Fi
 * configurations changed; the Wi-Fi module then sends the full list.
 */
class WifiConfigsObserver extends ObserverWithMonitor
{
	/**
	 * WifiManager.CONFIGURED_NETWORKS_CHANGED_ACTION, which the SDK hides.
	 */
	private static final String CONFIGURED_NETWORKS_CHANGED = "android.net.wifi.CONFIGURED_NETWORKS_CHANGE";

	public WifiConfigsObserver(MonitorDataListener listener)
	{
		super(listener, new MonitorType[] { MonitorType.WifiConfigs });
	}

	@Override
	protected Monitor createMonitor()
	{
		return new BroadcastMonitor(new IntentFilter(CONFIGURED_NETWORKS_CHANGED))
		{
			@Override
			protected void onBroadcast(Intent intent)
			{
				if (intent != null && isActive(MonitorType.WifiConfigs))
				{
					postCachedData(MonitorType.WifiConfigs, new MonitorData(intent));
				}
			}

			/**
			 * The broadcast is not sticky, so there is no initial state to post.
			 */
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
