/*
 * Lifecycle of the native VoIP layer, set during AudioController init and shutdown.
 */
package app.session;

public enum  AudioState {
    UNKNOWN,
    INITIALIZED,
    SHUTDOWN,
    ERROR
}
