/*
 * Single-method listener that receives a width and a height together in one change notification.
 */
package app.session;

public interface IntPairCallback {
    void onChanged(int width, int height);
}
