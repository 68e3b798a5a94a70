package app.session;

/**
 * Monitor start task to run in another thread.
 */
class MonitorStartTask implements Runnable
{
	final ProcessListModule module;
	
	/**
	 * Creates a new instance.
	 *
	 * @param module the {@link ProcessListModule}
	 */
	MonitorStartTask(ProcessListModule module)
	{
		this.module = module;
	}
	
	@Override
	public void run()
	{
		module.startMonitoring();
	}
}
