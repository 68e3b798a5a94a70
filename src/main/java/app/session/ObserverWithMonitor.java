/*
 * Observer that drives a single Monitor shared by all its types. start marks a type active and
 * starts the monitor, creating a new one when none exists or the old one was destroyed. stop
 * clears the type's flag and stops the monitor once no type is active. release destroys the
 * monitor, so the next start builds a fresh one.
 */
package app.session;

public abstract class ObserverWithMonitor extends ObserverBase
{

	private Monitor monitor;
	private final Object lock = new Object();

	public ObserverWithMonitor(MonitorDataListener listener,
			MonitorType[] types)
	{
		super(listener, types);
		monitor = null;
	}

	protected abstract Monitor createMonitor();

	public final boolean start(MonitorType type)
	{
		if ((type == null) || !supports(type))
		{
			return false;
		}
		
		// An already active type needs no work and reports success.
		if(isActive(type))
		{
			return true;
		}
		
		synchronized (lock)
		{
			if ((monitor == null) || monitor.isDestroyed())
			{
				monitor = createMonitor();
			}
			
			if(monitor == null)
			{
				return false;
			}

			// The type is marked active before the monitor starts, because BroadcastMonitor posts
			// its initial state inside start and checks isActive. Without this order, that first
			// reading would be skipped.
			setActive(type, true);

			if (!monitor.isRunning())
			{
				monitor.start();
			}
		}
		
		return true;
	}

	public final void stop(MonitorType type)
	{
		if ((type == null) || !supports(type) || !isActive(type))
		{
			return;
		}

		synchronized (lock)
		{
			setActive(type, false);

			if (!hasActive() && monitor.isRunning())
			{
				monitor.stop();
			}
		}
	}

	protected final void release()
	{
		synchronized (lock)
		{
			monitor.destroy();
			monitor = null;
		}
	}

}
