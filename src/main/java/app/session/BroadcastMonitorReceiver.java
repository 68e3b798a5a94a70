/*
 * Forwards each received broadcast to its BroadcastMonitor's onBroadcast and ignores the context.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadcastMonitorReceiver extends BroadcastReceiver {

	final BroadcastMonitor monitor;

	BroadcastMonitorReceiver(BroadcastMonitor monitor) {
		this.monitor = monitor;
	}

	public void onReceive(Context context, Intent intent) {
		monitor.onBroadcast(intent);
	}
}
