/*
 * Wraps the system WifiManager so the session code can list, add, update and remove stored Wi-Fi
 * networks as WifiConfigEntry objects and check which one is connected. Every method reaches the
 * manager through getWifiManager, directly or through getConfigurations, and answers null or false
 * when it is unavailable. Add, change and remove call saveConfiguration only after the manager
 * reports success.
 */
package app.session;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and changes the device's stored Wi-Fi configurations through the WifiManager.
 */
class WifiConfigReader {
	private static WifiManager getWifiManager() {
		WifiManager wifiManager = (WifiManager) AndroidContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			// The null is only logged as a warning; each caller checks it and returns its own
			// failure value.
			Logging.c("WifiConfigReader", "WifiManager is null");
		}
		return wifiManager;
	}

	/**
	 * @return The stored configurations, or null if they cannot be read.
	 */
	public static List<WifiConfigEntry> getConfigurations() {
		WifiManager wifiManager = getWifiManager();
		if (wifiManager == null) {
			return null;
		}
		// This can be null, which is passed on as null rather than as an empty list.
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null) {
			return null;
		}
		List<WifiConfigEntry> entries = new ArrayList<>(configs.size());
		for (WifiConfiguration config : configs) {
			entries.add(new WifiConfigEntry(config));
		}
		return entries;
	}

	public static boolean addConfiguration(WifiConfigEntry entry) {
		WifiManager wifiManager = getWifiManager();
		// An entry without an SSID is refused before anything is built.
		if (wifiManager == null || entry.getName() == null) {
			return false;
		}
		WifiConfiguration config = entry.toWifiConfiguration();
		// The id is cleared so the entry is added as a new network whatever id it carried;
		// addNetwork reports failure as -1.
		config.networkId = -1;
		if (wifiManager.addNetwork(config) == -1) {
			return false;
		}
		wifiManager.saveConfiguration();
		return true;
	}

	public static boolean changeConfiguration(WifiConfigEntry entry) {
		WifiManager wifiManager = getWifiManager();
		// A negative id, such as the -1 the JSON parser gives without an identifier, names no
		// stored network to update.
		if (wifiManager == null || entry.getNetworkId() < 0) {
			return false;
		}
		if (wifiManager.updateNetwork(entry.toWifiConfiguration()) == -1) {
			return false;
		}
		wifiManager.saveConfiguration();
		return true;
	}

	public static boolean removeConfiguration(int networkId) {
		WifiManager wifiManager = getWifiManager();
		// Short-circuiting keeps saveConfiguration from running when the manager is missing or the
		// removal failed.
		if (wifiManager == null || !wifiManager.removeNetwork(networkId)) {
			return false;
		}
		wifiManager.saveConfiguration();
		return true;
	}

	/**
	 * True if the device is connected through the configuration with this id.
	 */
	public static boolean isActiveConfiguration(int networkId) {
		WifiManager wifiManager = getWifiManager();
		if (wifiManager == null) {
			return false;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		return info != null && info.getNetworkId() == networkId;
	}

	/**
	 * @return The SSID of the configuration with this id, or null if there is none.
	 */
	public static String getConfigName(int networkId) {
		// A null list is treated like a list without a match.
		List<WifiConfigEntry> entries = getConfigurations();
		if (entries != null) {
			for (WifiConfigEntry entry : entries) {
				if (entry.getNetworkId() == networkId) {
					return entry.getName();
				}
			}
		}
		return null;
	}
}
