package app.session;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>The value set of an event or command object.</h1>
 * <p/>
 * In principle, a set of values is just a {@link java.util.HashMap} with some specialized functionality added.
 * Each item in such a parameter set is identified by a {@link ModuleFeature}. Items are usually added to the
 * parameter set in order to track a module's current state.
 */
class ParamSet {
    /**
     * Also the key under which ModuleStateRegistry stores this set.
     */
    private final String key;
    private final HashMap values;

    /**
     * Constructs a parameter set with a specific key.
     *
     * @param key The key for which this parameter set shall be used.
     */
    public ParamSet(String key) {
        // Uses an initial capacity of 10 for the internal map.
        this(key, 10);
    }

    /**
     * Constructs a parameter set with a specific key and specifies the initial capacity of the underlying map.
     *
     * @param key             The key for which this parameter set shall be used.
     * @param initialCapacity The initial capacity of the internal map.
     */
    public ParamSet(String key, int initialCapacity) {
        this.key = key;
        this.values = new HashMap(initialCapacity);
    }

    /**
     * Returns the internal map with all assigned values.
     *
     * @return The internal map with all assigned values.
     */
    public HashMap getValues() {
        // Returns the internal map itself, so changes made by a caller alter this set and its JSON
        // output.
        return values;
    }

    /**
     * Adds a value to the internal map.
     *
     * @param key   The key for the value.
     * @param value The value that should be added to the internal map.
     */
    public void putValue(ModuleFeature key, Object value) {
        // A feature that is already present gets its value overwritten.
        this.values.put(key, value);
    }

    /**
     * Returns the key that, for example, matches to the event or command.
     *
     * @return The key of the ParamSet.
     */
    public String getKey() {
        return key;
    }

    /**
     * Adds all parameters into a JSON object.
     *
     * @return A JSON object with the parameters as keys. This JSON object can be further used to be merged into another JSON object.
     * @throws org.json.JSONException If the JSON object cannot be created.
     */
    public JSONObject toJson() throws JSONException {
        // Add all current fields
        return JsonUtils.mapToJson(values);
    }
}
