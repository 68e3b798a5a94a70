/*
 * One-byte tags, codes 1 to 8, for a detailed result: status, code, description, key, and the
 * image's format, data, width and height.
 */
package app.session;

public enum ResultDetailField implements ByteCodeValue {
    result(1),
    resultCode(2),
    resultDescription(3),
    key(4),
    format(5),
    data(6),
    width(7),
    height(8);
    
    private final byte code;

    private ResultDetailField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
