package app.session;

/**
 * Field tag of MonitorData: the JSON array of monitor readings.
 */
public enum RemoteDataField implements ByteCodeValue {
    data(1);

    private final byte code;

    private RemoteDataField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
