package app.session;

/**
 * Connection-level message types (BandwidthMessage): the command byte of a
 * ControlCommandType.ControlCommand, exchanged with the network core rather than the partner.
 */
public enum CommandType implements ByteCode {
    Undefined(0),
    Statistics(1),
    ChangeMode(2),
    TVConsole(3),
    ConnectionInfo(4),
    ReconnectMessage(5),
    BandwidthReport(6);

    /**
     * Unknown codes decode to Undefined.
     */
    private static final ByteEnumLookup codeMap;
    private final byte code;

    static {
        codeMap = new ByteEnumLookup(CommandType.class, Undefined);
    }

    private CommandType(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }

    public static CommandType fromCode(byte code) {
        return (CommandType) codeMap.fromCode(code);
    }
}
