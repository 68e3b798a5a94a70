/*
 * Outcome of an operation as an int code: 0 unknown, 1 success, 2 failure.
 */
package app.session;

public enum ResultStatus {
    unknown(0),
    success(1),
    failure(2);
    
    private final int code;

    private ResultStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
