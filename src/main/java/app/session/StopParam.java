package app.session;

/**
 * Field tags of StopProcesses and RemoveApp: the request uuid and the keys (pids as strings, or
 * package names).
 */
public enum StopParam implements ByteCodeValue {
    uuid(1),
    keys(2);

    private final byte code;

    private StopParam(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
