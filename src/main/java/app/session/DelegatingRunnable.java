/*
 * Adapts a ConnectionManager to Runnable: each run calls its runScheduledTask.
 */
package app.session;

class DelegatingRunnable implements Runnable
{
	final ConnectionManager connectionManager;

	DelegatingRunnable(ConnectionManager mgr)
	{
		connectionManager = mgr;
	}

	@Override
	public void run()
	{
		connectionManager.runScheduledTask();
	}
}
