/*
 * Native local playback state, also reused for the remote-audio playback state.
 */
package app.session;

public enum InternalPlaybackState {
    UNKNOWN,
    ERROR,
    PAUSED,
    PLAYING
}
