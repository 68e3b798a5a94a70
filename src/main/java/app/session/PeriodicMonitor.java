/*
 * Monitor that calls onTick repeatedly while running, using a ReschedulableTask wrapped around a
 * PeriodicMonitorTask. Starting schedules the task with the current period, stopping cancels it,
 * and destroying drops both references.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.TimerTask;

public abstract class PeriodicMonitor extends Monitor
{
	public final long getPeriod()
	{
		return periodMs;
	}

	private long periodMs;
	private TimerTask timerTask;
	private ReschedulableTask timer;

	public PeriodicMonitor()
	{
		// The default period is 5000 ms.
		periodMs = 5000L;
		timer = null;
		timerTask = new PeriodicMonitorTask(this);
		timer = new ReschedulableTask(timerTask);
	}

	public PeriodicMonitor(long period)
	{
		this();
		setPeriod(period);
	}


	protected abstract void onTick();


	protected final void setPeriod(long period)
	{
		// Periods below 500 ms are raised to 500: setPeriod(200) stores 500, while setPeriod(800)
		// stores 800.
		periodMs = period >= 500L ? period : 500L;
	}

	protected void onStart()
	{
		if (timer != null) {
			// The period is read when the monitor starts, so a change takes effect on the next
			// start.
			timer.scheduleRepeating(getPeriod());
		} else {
			Logging.d("PeriodicMonitor", "Timer is null");
		}
	}

	protected void onStop2()
	{
		if (timer != null) {
			timer.cancel();
		} else {
			Logging.d("PeriodicMonitor", "Timer is null");
		}
	}

	protected void onDestroy()
	{
		timerTask = null;
		timer = null;
	}

}
