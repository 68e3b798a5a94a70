package app.session;

/**
 * Field tags of the StopProcesses and RemoveApp responses. Codes 1 to 4 are those of ResultField.
 */
public enum StopResultParam implements ByteCodeValue {
    result(1),
    resultCode(2),
    resultDescription(3),
    uuid(4),
    keys(5);

    private final byte code;

    private StopResultParam(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
