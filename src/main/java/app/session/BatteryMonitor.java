/*
 * Turns battery broadcasts into battery level, charging state and temperature data for its
 * BatteryObserver. BroadcastMonitor sends both the intent returned at registration and every later
 * broadcast to the same dispatch method. Dispatch reads only the types the observer currently has
 * active. Each reading is compared with the last value posted for its type and is posted only when
 * it differs. The cached values are cleared on detach, so the first reading after a restart is
 * always posted.
 */
package app.session;

import android.content.Intent;

import com.ixnevan.corelib.logging.Logging;

class BatteryMonitor extends BroadcastMonitor {
	final BatteryObserver batteryObserver;
	private FloatMonitorData lastTemperature;
	private BooleanMonitorData lastCharging;
	private FloatMonitorData lastLevel;

	public BatteryMonitor(BatteryObserver batteryObserver) {
		super(new BatteryIntentFilter(batteryObserver));
		lastTemperature = null;
		lastCharging = null;
		lastLevel = null;
		this.batteryObserver = batteryObserver;
	}

	protected void onBroadcast(Intent intent) {
		dispatch(intent);
	}

	protected void onInitialState(Intent intent) {
		dispatch(intent);
	}

	protected void onDetached() {
		lastTemperature = null;
		lastCharging = null;
		lastLevel = null;
	}

	/**
	 * A null intent, such as when registration returned no current state, is ignored.
	 */
	private void dispatch(Intent intent) {
		if (intent == null) {
			return;
		}

		if (batteryObserver.isActive(MonitorType.BatteryLevel)) {
			updateLevel(intent);
		}

		if (batteryObserver.isActive(MonitorType.BatteryChargingState)) {
			updateCharging(intent);
		}
		if (batteryObserver.isActive(MonitorType.BatteryTemperature)) {
			updateTemperature(intent);
		}
	}

	private void updateLevel(Intent intent) {
		// Level is a fraction of scale, and the float cast keeps the division from truncating to
		// zero: level 45 with scale 100 posts 0.45. A missing extra leaves -1, and the reading is
		// skipped.
		int value = intent.getIntExtra("level", -1);
		int max = intent.getIntExtra("scale", -1);

		if (value != -1 && max != -1) {
			FloatMonitorData level = new FloatMonitorData((float) value / max);

			if (isChanged(MonitorType.BatteryLevel, level)) {
				batteryObserver.postCachedData(MonitorType.BatteryLevel, level);
			}
		}
	}

	private void updateCharging(Intent intent) {
		boolean isCharging = false;
		int plugVal = intent.getIntExtra("plugged", -1);

		// Any positive plugged value counts as charging and zero counts as not charging. A missing
		// extra skips the update entirely.
		if (plugVal != -1) {
			if (plugVal > 0) {
				isCharging = true;
			}

			BooleanMonitorData charging = new BooleanMonitorData(isCharging);

			if (isChanged(MonitorType.BatteryChargingState, charging)) {
				batteryObserver.postCachedData(
						MonitorType.BatteryChargingState, charging);
			}
		}
	}

	private void updateTemperature(Intent intent) {
		int temp = intent.getIntExtra("temperature", -1);

		if (temp != -1) {

			// The extra is in tenths of a degree, so a value of 325 becomes 32.5.
			FloatMonitorData temperature = new FloatMonitorData(temp / 10F);

			if (isChanged(MonitorType.BatteryTemperature, temperature)) {
				batteryObserver.postCachedData(
						MonitorType.BatteryTemperature, temperature);
			}
		}
	}

	/**
	 * Compares the value with the cached last value for its type. When they differ or nothing is
	 * cached, it stores the new value and returns true. An unexpected type returns true without
	 * caching anything.
	 */
	private boolean isChanged(MonitorType type, MonitorData data) {
		boolean changed = true;
		switch (type) {
		default:
			Logging.d("ObserverBattery", (new StringBuilder()).append(
					"Unknown enum! ").append(type.getId()).toString());
			break;

		case BatteryLevel:
			FloatMonitorData level = (FloatMonitorData) data;

			if (lastLevel != null
					&& lastLevel.getFloatValue() == level.getFloatValue()) {
				changed = false;
				break;
			}

			lastLevel = level;
			break;

		case BatteryChargingState:
			BooleanMonitorData charging = (BooleanMonitorData) data;

			if (lastCharging != null
					&& lastCharging.getBooleanValue() == charging
							.getBooleanValue()) {
				changed = false;
				break;
			}

			lastCharging = charging;
			break;

		case BatteryTemperature:
			FloatMonitorData temperature = (FloatMonitorData) data;

			if (lastTemperature != null
					&& lastTemperature.getFloatValue() == temperature
							.getFloatValue()) {
				changed = false;
				break;
			}

			lastTemperature = temperature;
			break;
		}

		return changed;
	}

}
