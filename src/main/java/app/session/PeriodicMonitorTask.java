/*
 * Timer task that calls its monitor's onTick on each run, on whatever thread runs the task.
 */
package app.session;

import java.util.TimerTask;

class PeriodicMonitorTask extends TimerTask {

	final PeriodicMonitor owner;

	PeriodicMonitorTask(PeriodicMonitor owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.onTick();
	}
}
