/*
 * Lists session outcome codes 0 to 8; the listener thread sends Disconnected to consumers when the
 * socket closes.
 */
package app.session;

public enum SessionResult {
    Unknown(0),
    Ok(1),
    Error(2),
    Disconnected(3),
    ClosedByUser(4),
    SessionTimeout(5),
    ConnectTimeout(6),
    ViewScreenDenied(7),
    ReadOnly(8);
    
    private final int code;

    private SessionResult(int i) {
        this.code = i;
    }
}
