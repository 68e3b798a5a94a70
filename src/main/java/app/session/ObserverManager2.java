package app.session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The session's observer manager: one instance per remote-support session, released when the
 * session ends. It keeps the last reading of every type, so the monitoring module can send all
 * last values on request. Its observers come from an ObserverManagerProvider.
 */
public class ObserverManager2 extends ObserverManager
{
	private static ObserverManager2 instance = null;

	private final ObserverManagerProvider provider = new ObserverManagerProvider();

	private ObserverManager2()
	{
		super(true);
	}

	public static synchronized ObserverManager2 getInstance()
	{
		if (instance == null)
		{
			instance = new ObserverManager2();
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
