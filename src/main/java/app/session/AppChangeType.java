/*
 * Kinds of app change, from installed to dataChanged, each exposed as a fixed one-byte code from 1
 * to 4.
 */
package app.session;

public enum AppChangeType implements ByteCodeValue {
    installed(1),
    replaced(2),
    removed(3),
    dataChanged(4);
    
    private final byte code;

    private AppChangeType(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
