package app.session;

/**
 * Field tags of ProcessStateUpdate: JSON documents of started, altered and stopped processes.
 */
public enum StateParam implements ByteCodeValue {
    startedProcesses(1),
    alteredProcesses(2),
    stoppedProcesses(3);

    private final byte code;

    private StateParam(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
