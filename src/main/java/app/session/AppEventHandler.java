package app.session;

import android.content.Intent;

/**
 * Connects the app events monitor to the apps module. The monitor value is the package broadcast.
 */
class AppEventHandler implements MonitorObserver {
	final AppsModule module;

	AppEventHandler(AppsModule module) {
		this.module = module;
	}

	@Override
	public void onObserverData(int observerHash, MonitorType monitorType, MonitorData eventData) {
		Intent intent = (Intent) eventData.getValue();
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		String action = intent.getAction();

		// an update sends removed and added with EXTRA_REPLACING before replaced; only replaced
		// counts
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
			module.sendAppStateUpdate(AppChangeType.installed, packageName);
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			module.sendAppStateUpdate(AppChangeType.replaced, packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
			module.sendAppStateUpdate(AppChangeType.removed, packageName);
		} else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
			module.sendAppStateUpdate(AppChangeType.dataChanged, packageName);
		}
	}
}
