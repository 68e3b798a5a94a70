/*
 * Reports whether Bluetooth is enabled. It reads the default adapter when monitoring starts and
 * adapter state-change broadcasts afterwards. Both paths post through isChanged, which suppresses
 * a value equal to the last one posted. onDetached clears that value, so a restart reports the
 * state again.
 */
package app.session;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnevan.corelib.logging.Logging;

class BluetoothMonitor extends BroadcastMonitor {

	final BluetoothObserver observer;
	private BooleanMonitorData lastState;

	public BluetoothMonitor(BluetoothObserver observer) {
		super(new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
		lastState = null;
		this.observer = observer;
	}

	protected void onBroadcast(Intent intent) {
		if (intent != null) {
			// A missing extra yields the default, which is not STATE_ON, so it counts as disabled.
			// Any state other than STATE_ON, including the turning-on and turning-off states,
			// reports false.
			int btState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0x80000000);
			boolean enabled = false;

			if (btState == BluetoothAdapter.STATE_ON) {
				enabled = true;
			}

			BooleanMonitorData enabledData = new BooleanMonitorData(enabled);

			if (isChanged(MonitorType.BluetoothEnabled, enabledData)) {
				observer.postCachedData(MonitorType.BluetoothEnabled,
						enabledData);
			}
		}
	}

	/**
	 * Ignores the intent from registration and queries the adapter directly. When there is no
	 * adapter, nothing is posted.
	 */
	protected void onInitialState(Intent intent) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if (adapter != null) {
			BooleanMonitorData enabledData = new BooleanMonitorData(adapter
					.isEnabled());

			if (isChanged(MonitorType.BluetoothEnabled, enabledData)) {
				observer.postCachedData(MonitorType.BluetoothEnabled,
						enabledData);
			}
		}
	}

	protected void onDetached() {
		lastState = null;
	}

	private boolean isChanged(MonitorType type, MonitorData data) {
		boolean changed = true;
		switch (type) {
		case BluetoothEnabled:
			BooleanMonitorData enabledState = (BooleanMonitorData) data;
			if (lastState == null || lastState.getBooleanValue() != enabledState.getBooleanValue()) {
				lastState = enabledState;
			} else {
				changed = false;
			}
			break;
			
		default:
			Logging.d("ObserverBluetooth", (new StringBuilder()).append("Unknown enum! ").append(type.getId()).toString());
			break;
		}
		

		return changed;
	}
}
