package app.session;

/**
 * Field tag of SetProcessUpdateInterval: the update cycle in ms.
 */
public enum UpdateIntervalParam implements ByteCodeValue {
    cycleTime(1);

    private final byte code;

    private UpdateIntervalParam(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
