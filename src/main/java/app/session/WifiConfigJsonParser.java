package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the partner's Wi-Fi configuration data: a JSON array of objects keyed by MWC_* feature
 * codes, the same form JsonConverter.wifiConfigToJson writes.
 */
class WifiConfigJsonParser {
	/**
	 * @return The objects of the array, or null if the text is not a JSON array of objects.
	 */
	public static List<JSONObject> parseArray(String data) {
		try {
			JSONArray array = new JSONArray(data);
			List<JSONObject> objects = new ArrayList<>(array.length());
			for (int n = 0; n < array.length(); n++) {
				objects.add(array.getJSONObject(n));
			}
			return objects;
		} catch (JSONException e) {
			Logging.c("WifiConfigJsonParser", "parseArray: " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return The entry, or null if the object has neither SSID nor identifier or holds a value
	 * of the wrong kind. A missing identifier gives -1, a missing encryption type MWC_ANY.
	 */
	public static WifiConfigEntry parseWifiConfig(JSONObject json) {
		String ssidKey = String.valueOf(ModuleFeature.MWC_SSID.getCode());
		String idKey = String.valueOf(ModuleFeature.MWC_IDENTIFIER.getCode());
		String encryptionKey = String.valueOf(ModuleFeature.MWC_ENCRYPTION_TYPE.getCode());
		String passwordKey = String.valueOf(ModuleFeature.MWC_PASSWORD.getCode());
		try {
			if (!json.has(ssidKey) && !json.has(idKey)) {
				return null;
			}
			String ssid = json.has(ssidKey) ? json.getString(ssidKey) : null;
			int networkId = json.has(idKey) ? json.getInt(idKey) : -1;
			String password = json.has(passwordKey) ? json.getString(passwordKey) : null;
			ModuleFeature encryption = ModuleFeature.MWC_ANY;
			if (json.has(encryptionKey)) {
				encryption = encryptionOf(json.getInt(encryptionKey));
				if (encryption == null) {
					return null;
				}
			}
			return new WifiConfigEntry(networkId, ssid, encryption, password);
		} catch (JSONException e) {
			Logging.c("WifiConfigJsonParser", "parseWifiConfig: " + e.getMessage());
			return null;
		}
	}

	private static ModuleFeature encryptionOf(int code) {
		ModuleFeature[] types = { ModuleFeature.MWC_ANY, ModuleFeature.MWC_OPEN, ModuleFeature.MWC_WEP,
				ModuleFeature.MWC_WPA_WPA2_PSK };
		for (ModuleFeature type : types) {
			if (type.getCode() == code) {
				return type;
			}
		}
		return null;
	}
}
