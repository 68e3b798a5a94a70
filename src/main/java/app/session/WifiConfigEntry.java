package app.session;

import android.net.wifi.WifiConfiguration;

/**
 * One Wi-Fi configuration as the partner sees it: network id, SSID (without quotes), encryption
 * type (MWC_OPEN, MWC_WEP, MWC_WPA_WPA2_PSK or MWC_ANY) and password (null when not known).
 */
class WifiConfigEntry {
	private final int networkId;
	private final String name;
	private final ModuleFeature encryptionType;
	private final String password;

	public WifiConfigEntry(int networkId, String name, ModuleFeature encryptionType, String password) {
		this.networkId = networkId;
		this.name = name;
		this.encryptionType = encryptionType;
		this.password = password;
	}

	/**
	 * Reads a stored configuration. The system does not hand out stored passwords.
	 */
	public WifiConfigEntry(WifiConfiguration config) {
		this(config.networkId, unquote(config.SSID), encryptionOf(config), null);
	}

	public final int getNetworkId() {
		return networkId;
	}

	public final String getName() {
		return name;
	}

	public final ModuleFeature getEncryptionType() {
		return encryptionType;
	}

	public final String getPassword() {
		return password;
	}

	/**
	 * Builds a configuration to add or update. The network id is set when the entry has one.
	 */
	public WifiConfiguration toWifiConfiguration() {
		WifiConfiguration config = new WifiConfiguration();
		if (networkId >= 0) {
			config.networkId = networkId;
		}
		if (name != null) {
			config.SSID = "\"" + name + "\"";
		}
		if (encryptionType == ModuleFeature.MWC_WPA_WPA2_PSK) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			if (password != null) {
				config.preSharedKey = "\"" + password + "\"";
			}
		} else if (encryptionType == ModuleFeature.MWC_WEP) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			if (password != null) {
				config.wepKeys[0] = "\"" + password + "\"";
				config.wepTxKeyIndex = 0;
			}
		} else if (encryptionType == ModuleFeature.MWC_OPEN) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	private static ModuleFeature encryptionOf(WifiConfiguration config) {
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return ModuleFeature.MWC_WPA_WPA2_PSK;
		}
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			return ModuleFeature.MWC_ANY;
		}
		if (config.wepKeys != null && config.wepKeys[0] != null
				|| config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED)) {
			return ModuleFeature.MWC_WEP;
		}
		return ModuleFeature.MWC_OPEN;
	}

	private static String unquote(String ssid) {
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
