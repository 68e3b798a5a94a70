package app.session;

import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Converts module records to JSON.</h1>
 * <p/>
 * Each record is a JSON object keyed by the codes of its module's features (MWC_* for Wi-Fi
 * configurations, MSL_* for log entries).
 */
class JsonConverter {
    /**
     * @return {"1":ssid,"2":encryption feature code,"4":network id} plus "3":password when one is
     * known, or null if the object cannot be created.
     */
    public static JSONObject wifiConfigToJson(WifiConfigEntry entry) {
        try {
            JSONObject json = new JSONObject();
            json.put(String.valueOf(ModuleFeature.MWC_SSID.getCode()), entry.getName());
            json.put(String.valueOf(ModuleFeature.MWC_ENCRYPTION_TYPE.getCode()), entry.getEncryptionType().getCode());
            if (entry.getPassword() != null) {
                json.put(String.valueOf(ModuleFeature.MWC_PASSWORD.getCode()), entry.getPassword());
            }
            json.put(String.valueOf(ModuleFeature.MWC_IDENTIFIER.getCode()), entry.getNetworkId());
            return json;
        } catch (JSONException e) {
            Logging.error("JsonConverter", "wifiConfigToJson: " + e.getMessage());
            return null;
        }
    }

    public static JSONArray toJsonArray(List<JSONObject> objects) {
        return JsonUtils.listToJsonArray(objects);
    }

    /**
     * @return One entry per log entry under its id: {"id":{"1":level,"2":pid,"3":message,
     * "4":timestamp,"5":process name}}, or null if the object cannot be created.
     */
    public static JSONObject logEntriesToJson(Context context, List<LogEntry> entries) {
        try {
            JSONObject json = new JSONObject();
            for (LogEntry entry : entries) {
                JSONObject jsonEntry = new JSONObject();
                jsonEntry.put(String.valueOf(ModuleFeature.MSL_LOGLEVEL.getCode()), entry.getLevel().getValue());
                jsonEntry.put(String.valueOf(ModuleFeature.MSL_PID.getCode()), entry.getProcessId());
                jsonEntry.put(String.valueOf(ModuleFeature.MSL_MSG.getCode()), entry.getMessage());
                jsonEntry.put(String.valueOf(ModuleFeature.MSL_TIMESTAMP.getCode()), entry.getTimestamp());
                jsonEntry.put(String.valueOf(ModuleFeature.MSL_PROCESSNAME.getCode()), entry.getProcessName());
                json.put(String.valueOf(entry.getId()), jsonEntry);
            }
            return json;
        } catch (JSONException e) {
            Logging.error("JsonConverter", "logEntriesToJson: " + e.getMessage());
            return null;
        }
    }
}
