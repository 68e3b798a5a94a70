package app.session;

/**
 * Field tags of a response that carries a result and its data (process list, update interval, system log).
 */
public enum ResultParam implements ByteCodeValue {
    result(1),
    resultCode(2),
    resultDescription(3),
    data(4);

    private final byte code;

    private ResultParam(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
