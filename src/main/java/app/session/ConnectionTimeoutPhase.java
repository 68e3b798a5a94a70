/*
 * Phases of the connection timer; TimeoutManager sends CONNECTION_TIMEOUT_STOP under the EP_TIMER
 * key.
 */
package app.session;

public enum ConnectionTimeoutPhase implements Labelled {
    CONNECTION_TIMEOUT_START, CONNECTION_TIMEOUT_STOP
}
