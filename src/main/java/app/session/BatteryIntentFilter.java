/*
 * Builds the intent filter that battery monitoring registers with. It matches the battery-changed,
 * power-connected and power-disconnected broadcasts, and it keeps the observer it was built for.
 */
package app.session;

import android.content.IntentFilter;

class BatteryIntentFilter extends IntentFilter {

	final BatteryObserver observer;

	BatteryIntentFilter(BatteryObserver observer) {
		this.observer = observer;
		addAction("android.intent.action.BATTERY_CHANGED");
		addAction("android.intent.action.ACTION_POWER_CONNECTED");
		addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
	}
}
