/*
 * State machine for every monitor's lifecycle: start moves Stopped to Running, stop moves Running
 * back to Stopped, and destroy moves either one to Destroyed, which is final. Each transition runs
 * under one lock and sets the new state before calling the matching subclass hook, so hooks run
 * while the lock is held. Calls that do not fit the current state change nothing.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

public abstract class Monitor
{

	private MonitorState state;
	private final Object lock;

	public final boolean isRunning()
	{
		return state == MonitorState.Running;
	}

	public final boolean isDestroyed()
	{
		return state == MonitorState.Destroyed;
	}

	public Monitor()
	{
		state = MonitorState.Stopped;
		lock = new Object();
	}

	protected abstract void onStart();

	protected abstract void onStop2();

	protected abstract void onDestroy();

	public final void start()
	{
		synchronized (lock)
		{
			switch (state)
			{
			default:
				Logging.d("TVMonitor", (new StringBuilder()).append(
						"Unknown enum value ").append(state).toString());
				break;

			case Stopped:
				// The state is set before onStart, so isRunning already returns true inside the
				// hook.
				state = MonitorState.Running;
				onStart();
				break;

			case Running:
				Logging.c("TVMonitor",
						"Trying to start an already running monitor");
				break;

			case Destroyed:
				Logging.c("TVMonitor",
						"Trying to start an already destroyed monitor");
				break;
			}
		}
	}

	public final void stop()
	{
		synchronized (lock)
		{
			switch (state)
			{
			default:
				Logging.d("TVMonitor", (new StringBuilder()).append(
						"Unknown enum value ").append(state).toString());
				break;

			case Running:
				state = MonitorState.Stopped;
				onStop2();
				break;

			case Stopped:
				Logging.c("TVMonitor",
						"Trying to stop an already stopped monitor");
				break;

			case Destroyed:
				Logging.c("TVMonitor", "Trying to stop a destroyed monitor");
				break;
			}
		}
	}

	public final void destroy()
	{
		synchronized (lock)
		{
			switch (state)
			{
			default:
				Logging.d("TVMonitor", (new StringBuilder()).append(
						"Unknown enum value ").append(state).toString());
				break;

			case Running:
				// Falls through to the Stopped case on purpose: a running monitor is first
				// stopped, which runs onStop2, and then destroyed. The lock is reentrant, so the
				// nested stop does not block.
				stop();

			case Stopped:
				state = MonitorState.Destroyed;
				onDestroy();
				break;

			case Destroyed:
				Logging.c("TVMonitor",
						"Trying to destroy an already destroyed monitor");
				break;
			}
		}
	}
}
