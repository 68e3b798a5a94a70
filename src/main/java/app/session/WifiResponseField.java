package app.session;

/**
 * Field tags of the WifiConfigurationOperation response. Codes 1 to 4 are those of ResultField.
 */
public enum WifiResponseField implements ByteCodeValue {
    result(1),
    resultCode(2),
    resultDescription(3),
    uuid(4),
    operation(5),
    data(6);

    private final byte code;

    private WifiResponseField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
