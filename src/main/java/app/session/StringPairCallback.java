/*
 * Single-method listener that receives a key and its new string value in one call.
 */
package app.session;

public interface StringPairCallback {
    void onValueChanged(String key, String value);
}
