package app.session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Registry for different state values of commands, events or modules.</h1>
 */
class ModuleStateRegistry {
    /**
     * Maps the key string of each ParamSet to that ParamSet, so there is at most one entry per
     * key.
     */
    private Map entries = new HashMap();

    /**
     * Creates an empty registry.
     */
    public ModuleStateRegistry() {
    }

    /**
     * Adds the values of the given ParamSet to the registry.
     *
     * @param s The ParamSet with the values that shall be added to the registry.
     */
    public void register(ParamSet s) {
        // Registering a ParamSet whose key is already present replaces the earlier entry.
        entries.put(s.getKey(), s);
    }

    /**
     * Returns the ParamSet according to the given key.
     *
     * @param key Unique key of the ParamSet that is searched for.
     * @return Returns the ParamSet with the given key or null if the registry does not contain such a item.
     */
    public ParamSet find(String key) {
        return (ParamSet) entries.get(key);
    }

    /**
     * Provides all keys that are currently in the registry.
     *
     * @return Returns a Set with all keys that correspond to items in the registry. The returned set
     * may be empty if the registry currently does not contain any items.
     */
    public Set keys() {
        // This is the live key view of the map, so later register and unregister calls are visible
        // through it.
        return entries.keySet();
    }

    /**
     * Removes the ParamSet with the given key from the registry.
     *
     * @param key Unique key of the ParamSet that shall be removed.
     */
    public void unregister(String key) {
        // A key that is not registered is ignored.
        entries.remove(key);
    }

    /**
     * Clears the registry.
     */
    public void clear() {
        entries.clear();
    }

    /**
     * Converts the currently registered entries into a JSON document.
     *
     * @return Returns a JSON object in which the registered entries are available for each key.
     * @throws JSONException If the registry cannot be converted into a JSON document.
     */
    public JSONObject toJson() throws JSONException {

        // Extract all keys from the registry (corresponds to event types / command types etc.)
        Set keys = entries.keySet();

        // Create a JSON object for all registered IDs and corresponding arguments
        JSONObject js = new JSONObject();
        // Keys come in HashMap order, so no particular order of entries should be assumed.
        Iterator keyIt = keys.iterator();
        while (keyIt.hasNext()) {
            // Add the current state for this type to the document
            String key = (String) keyIt.next();
            ParamSet s = (ParamSet) entries.get(key);
            // A JSONException from any single entry aborts the whole conversion.
            js.put(key, s.toJson());
        }

        return js;
    }

    /**
     * Converts the currently registered entries into a JSON document. The given keys must match with registered IDs (event types / command types). Only registered
     * values are added. There might be the case that a requested key is not registered. It will simply be ignored.
     *
     * @param desiredKeys Which items should be added to the JSON document.
     * @return Returns a JSON object in which the registered entries are available for each specified key.
     * @throws JSONException If the registry cannot be converted into a JSON document.
     */
    public JSONObject toJsonForKeys(List desiredKeys) throws JSONException {

        // Create a JSON object for all registered IDs and corresponding arguments
        JSONObject js = new JSONObject();
        // An empty list gives an empty object. A key listed twice just writes the same entry
        // again.
        for (Iterator i = desiredKeys.iterator(); i.hasNext(); ) {
            // Add the current state for this type to the document
            String key = (String) i.next();
            ParamSet s = (ParamSet) entries.get(key);
            // Unregistered keys are left out entirely, not written as null.
            if (s != null) {
                js.put(key, s.toJson());
            }
        }

        return js;
    }
}
