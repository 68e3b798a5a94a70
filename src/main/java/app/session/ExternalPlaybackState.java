/*
 * Target playback state that syncLocalPlayback drives native playback toward.
 */
package app.session;

public enum ExternalPlaybackState {
    UNKNOWN,
    ERROR,
    PAUSED,
    PLAYING
}
