package app.session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An observer manager whose observers come from an ObserverManagerProvider. getInstance gives the
 * session's manager for the modules' local observers (process list, Wi-Fi, logs, screenshot, app
 * events): one instance per remote-support session, released when the session ends, keeping no
 * data. The monitoring module has its own manager (ObserverManagerProvider.getObserverManager),
 * which keeps the last reading of every type it monitors, so it can send all last values on
 * request.
 */
public class ObserverManager2 extends ObserverManager
{
	private static ObserverManager2 instance = null;

	private final ObserverManagerProvider provider = new ObserverManagerProvider();

	ObserverManager2(boolean keepData)
	{
		super(keepData);
	}

	public static synchronized ObserverManager2 getInstance()
	{
		if (instance == null)
		{
			instance = new ObserverManager2(false);
		}
		return instance;
	}

	/**
	 * Stops every observer and drops all listeners and cached data. The next getInstance creates a
	 * fresh manager.
	 */
	public static synchronized void releaseInstance()
	{
		if (instance != null)
		{
			instance.reset();
			instance = null;
		}
	}

	@Override
	protected MonitorProvider getMonitorProvider()
	{
		return provider;
	}

	public Map getLastData()
	{
		return getLastData2();
	}

	/**
	 * The monitoring features (MM_*) whose monitor type this device can observe.
	 */
	public List<ModuleFeature> getMonitorFeatures()
	{
		List<ModuleFeature> features = new ArrayList<>();
		for (ModuleFeature feature : ModuleFeature.values())
		{
			if (feature.name().startsWith("MM_"))
			{
				MonitorType type = MonitorType.fromId(feature.getCode());
				if (type != null && provider.isSupported(type))
				{
					features.add(feature);
				}
			}
		}
		return features;
	}
}
