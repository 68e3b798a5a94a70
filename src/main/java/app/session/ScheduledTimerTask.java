/*
 * Timer entry that runs its owner's Runnable under the owner's lock, and only while
 * owner.timerTask is non-null.
 */
package app.session;

import java.util.TimerTask;

class ScheduledTimerTask extends TimerTask {
	ScheduledTimerTask(ReschedulableTask task) {
		owner = task;
	}
	final ReschedulableTask owner;
	
	public void run() {
		synchronized (owner.lock) {
			if (owner.timerTask != null) {
				owner.task.run();
			}
		}
	}
	
}
