/*
 * Gates restartStream's init command and updateSendAudioState's pause or resume.
 */
package app.session;

public enum ExternalRecordState {
    UNKNOWN,
    ERROR,
    PAUSED,
    RECORDING
}
