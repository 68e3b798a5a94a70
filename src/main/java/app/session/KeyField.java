/*
 * Single one-byte field tag, code 1, for a key value.
 */
package app.session;

public enum KeyField implements ByteCodeValue {
    key(1);
    
    private final byte code;

    private KeyField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
