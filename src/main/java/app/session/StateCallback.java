/*
 * Interface reporting a visibility change with its new value, and a separate notice that the
 * target was hidden.
 */
package app.session;

public interface StateCallback {
    void onVisibilityChanged(boolean visible);

    void onHidden();
}
