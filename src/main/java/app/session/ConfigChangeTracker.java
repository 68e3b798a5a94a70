package app.session;

import android.app.Activity;

/**
 * Helper class to figure out which app activity events are caused by config
 * changes.
 */
class ConfigChangeTracker {

	/** True if the next activity start is caused by a configuration change. */
	private boolean changingConfig = false;
	
	/**
	 * Only the first start after a configuration-change stop is skipped, and the flag then resets.
	 */
	public boolean shouldCountStart(Activity a) {
		if (changingConfig) {
			changingConfig = false;
			return false;	
		}
		return true;
	}

	/**
	 * A stop during a configuration change is not counted, and the next start is marked to be
	 * skipped.
	 */
	public boolean shouldCountStop(Activity a) {
		if (a.isChangingConfigurations()) {
			changingConfig = true;
			return false;
		}
		return true;
	}
}
