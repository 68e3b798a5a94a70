package app.session;

/**
 * TV command codes: the command byte of a ControlCommandType.TVCommand. File transfer commands
 * travel as TV commands too, with the codes of FileTransferCommandType (200 and up), which this
 * enum leaves unused.
 */
public enum TvCommandType implements ByteCode {
    TVCmdNone(0),
    TVCmdNegotiateVersion(1),
    TVCmdInfoBeforeAuthentication(2),
    TVCmdAuthenticate(3),
    TVCmdShowMessage(4),
    TVCmdConnectionMode(5),
    TVCmdNewParticipantUpAndRunning(6),
    TVCmdInfo(7),
    TVCmdEcho(8),
    TVCmd_Permission(9),
    TVCmdSendAccessControl(10),
    TVCmdWindowsSessionInfo(11),
    TVCmdClientInputDisable(12),
    TVCmdChat(13),
    TVCmdClipboard(14),
    TVCmdMMInit(15),
    TVCmdMMAdjust(16),
    TVCmdMMAudData(17),
    TVCmdMMNoiseGateEnable(18);

    /**
     * Unknown codes decode to TVCmdNone.
     */
    private static final ByteEnumLookup codeMap;
    private final byte code;

    static {
        codeMap = new ByteEnumLookup(TvCommandType.class, TVCmdNone);
    }

    private TvCommandType(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }

    public static TvCommandType fromCode(byte code) {
        return (TvCommandType) codeMap.fromCode(code);
    }
}
