/*
 * Native recording state; only RECORDING lets audio data and noise-gate commands be sent.
 */
package app.session;

public enum InternalRecordState {
    UNKNOWN,
    ERROR,
    PAUSED,
    RECORDING
}
