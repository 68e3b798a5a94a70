package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>JSON helpers for module data.</h1>
 * <p/>
 * Keys on the wire are feature codes: a module state maps each ModuleFeature's code to its value,
 * and a monitor reading maps its type's id (the code of its MM_* feature) to the value.
 */
class JsonUtils {
    /**
     * Creates the JSON object of one monitor reading, e.g. {"2001":0.45} or {"1001":[0.2,0.7]}.
     *
     * @return The JSON object, or null if it cannot be created.
     */
    public static JSONObject monitorDataToJson(MonitorType type, MonitorData data) {
        if (type == null || data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(String.valueOf(type.getId()), toJsonValue(data.getValue()));
            return json;
        } catch (JSONException e) {
            Logging.error("JsonUtils", "monitorDataToJson: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return A JSON array with the list's elements in order, or null if the list is null.
     */
    public static JSONArray listToJsonArray(List list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            array.put(i.next());
        }
        return array;
    }

    public static JSONArray arrayToJsonArray(JSONObject[] objects) {
        if (objects == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int n = 0; n < objects.length; n++) {
            array.put(objects[n]);
        }
        return array;
    }

    /**
     * Puts each value under its feature's code. A null value leaves the key out.
     */
    public static JSONObject mapToJson(Map map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            ModuleFeature feature = (ModuleFeature) entry.getKey();
            json.put(String.valueOf(feature.getCode()), toJsonValue(entry.getValue()));
        }
        return json;
    }

    /**
     * Primitive arrays become JSON arrays; everything else is stored as it is.
     */
    static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof float[]) {
            float[] values = (float[]) value;
            JSONArray array = new JSONArray();
            for (int n = 0; n < values.length; n++) {
                array.put((double) values[n]);
            }
            return array;
        }
        if (value instanceof int[]) {
            int[] values = (int[]) value;
            JSONArray array = new JSONArray();
            for (int n = 0; n < values.length; n++) {
                array.put(values[n]);
            }
            return array;
        }
        return value;
    }
}
