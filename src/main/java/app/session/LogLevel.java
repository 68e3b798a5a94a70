/*
 * Severity levels with numeric values spaced by 100, from Unknown at 0 to CritialError at 500.
 */
package app.session;

public enum LogLevel {
    Unknown(0),
    Debugging(100),
    Info(200),
    Warning(300),
    Error(400),
    CritialError(500);
    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
