/*
 * License errors with integer codes: 0 for unknown, 1 for no valid license.
 */
package app.session;

public enum LicenseError {
    Unknown(0), NoValidLicense(1);

    private final int code;
    private LicenseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
