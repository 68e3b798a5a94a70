/*
 * TimerTask that calls ProgressDialogHelper.dismissAsync, so the dismissal runs on the MAIN
 * executor instead of the timer thread.
 */
package app.session;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	
	final ProgressDialogHelper progressHelper;

	TimeoutTask(ProgressDialogHelper progressHelper) {
		this.progressHelper = progressHelper;
	}

	@Override
	public void run() {
		progressHelper.dismissAsync();
	}
}
