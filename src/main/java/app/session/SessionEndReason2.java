/*
 * Reasons a session ended, each with a code from 0 to 7, plus a static table indexed by that code.
 */
package app.session;

public enum SessionEndReason2 {

    Unknown(0x0000),
    Confirmed(0x0001),
    ByUser(0x0002),
    UserLogoff(0x0003),
    Timeout(0x0004),
    ErrorNetwork(0x0005),
    ErrorState(0x0006),
    ErrorSecurity(0x0007),
    ;

    static final SessionEndReason2[] valuesByCode = new SessionEndReason2[SessionEndReason2.values().length];
    static {
        for (SessionEndReason2 e : SessionEndReason2.values()) {
            // Each code equals its constant's position, so the eight-slot array holds every reason
            // at its code's index, for example Timeout at 4.
            valuesByCode[e.code] = e;
        }
    }
    private final int code;
    private SessionEndReason2(int code) {
        this.code = (short) code;
    }

    public int getCode() {
        return this.code;
    }
}
