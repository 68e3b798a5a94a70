package app.session;

/**
 * Field tags of WifiConfigurationOperation: the operation (a feature code), the request uuid and the JSON data.
 */
public enum WifiRequestField implements ByteCodeValue {
    operation(1),
    uuid(2),
    data(3);

    private final byte code;

    private WifiRequestField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
