package app.session;

/**
 * Reasons an operation can fail, each with a fixed int code from 0 (unknown) to 7 (userCanceled).
 */
public enum ErrorReason {
    unknown(0),
    missingParameter(1),
    invalidParameter(2),
    fileNotFound(3),
    packageNotFound(4),
    timeout(5),
    deniedBySelfProtection(6),
    userCanceled(7);
    
    private final int code;

    private ErrorReason(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
