/*
 * One-byte tags, codes 1 to 4, for a result's status, code, description and uuid.
 */
package app.session;

public enum ResultField implements ByteCodeValue {
    result(1),
    resultCode(2),
    resultDescription(3),
    uuid(4);
    
    private final byte code;

    private ResultField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
