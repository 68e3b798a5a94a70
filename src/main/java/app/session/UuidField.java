/*
 * Single one-byte tag, code 1, for a uuid field.
 */
package app.session;

public enum UuidField implements ByteCodeValue {
    uuid(1);
    
    private final byte code;

    private UuidField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
