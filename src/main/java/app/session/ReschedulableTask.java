/*
 * Lets a Runnable be scheduled once or repeatedly on the shared HelperFuncs timer; each scheduling
 * call first cancels the previous entry under a common lock.
 */
package app.session;

public class ReschedulableTask {
	public ReschedulableTask(Runnable task) {
		this.task = task;
	}
	
	public final void schedule(long delay) {
		synchronized (lock) {
			cancel();
			timerTask = new ScheduledTimerTask(this);
			HelperFuncs.timer.schedule(timerTask, delay);
		}
	}

	public final void scheduleRepeating(long interval) {
		synchronized (lock) {
			cancel();
			timerTask = new ScheduledTimerTask(this);
			HelperFuncs.timer.schedule(timerTask, 0, interval);
		}
	}
	
	/**
	 * Cancels the timer entry, purges cancelled entries from the queue and clears timerTask, which
	 * ScheduledTimerTask checks before running.
	 */
	public final void cancel() {
		synchronized (lock) {
			if (timerTask != null)
			{
				timerTask.cancel();

			}
			timerTask = null;
			HelperFuncs.timer.purge();
		}
	}
	
	ScheduledTimerTask timerTask = null;
	final Runnable task;
	final Object lock = new Object();
}
