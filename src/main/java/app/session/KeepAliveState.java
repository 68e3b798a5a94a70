/*
 * Lists the three keep-alive states whose allowed transitions KeepAliveManager.setState enforces.
 */
package app.session;

public enum KeepAliveState implements Labelled {
    Offline,
    Connecting,
    Online
}
