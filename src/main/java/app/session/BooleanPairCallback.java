/*
 * Single-method listener that receives a boolean value together with an isSet flag in one call.
 */
package app.session;

public interface BooleanPairCallback {
    void onChanged(boolean value, boolean isSet);
}
