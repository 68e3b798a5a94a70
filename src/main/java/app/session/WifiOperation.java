/*
 * Wi-Fi operations, each tied to the module feature that enables it; that feature's code serves as
 * the operation id read from requests and written into responses.
 */
package app.session;

enum WifiOperation {
	Unknown(ModuleFeature.MODULE_ALL_NO_FEATURES),
	Get(ModuleFeature.MWC_GET_WIFI_CONFIGURATIONS),
	Add(ModuleFeature.MWC_ADD_WIFI_CONFIGURATION),
	Change(ModuleFeature.MWC_CHANGE_WIFI_CONFIGURATION),
	Remove(ModuleFeature.MWC_REMOVE_WIFI_CONFIGURATION);

	private final int featureId;

	private WifiOperation(ModuleFeature moduleFeature) {
		this.featureId = moduleFeature.getCode();
	}

	public final int getFeatureId() {
		return featureId;
	}

	/**
	 * Linear search by feature code; any id matching no constant yields Unknown.
	 */
	public final static WifiOperation fromFeatureId(int featureId) {
		for( WifiOperation operation : WifiOperation.values() ) {
			if( operation.getFeatureId() == featureId ) {
				return operation;
			}
		}
		
		return WifiOperation.Unknown;
	}
	
}
