/*
 * Lists the two network states that the connectivity monitor reports to its listener.
 */
package app.session;

enum NetworkConnectionState {
    Connected,
    Disconnected
}
