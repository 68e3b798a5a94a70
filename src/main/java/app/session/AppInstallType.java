/*
 * Two app install kinds, each stored as a byte code, 0 or 1.
 */
package app.session;

public enum AppInstallType {
    System(0),
    Installed(1),
    ;

    private final byte value;

    AppInstallType(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return value;
    }
}
