/*
 * Top-level command categories, each with a one-byte code from 0 to 22, with fromCode turning a
 * received byte back into a constant.
 */
package app.session;

public enum ControlCommandType implements ByteCode {
    CC_Undefined(0),
    ControlCommand(1),
    SessionCommand(2),
    BuddyCommand(3),
    TVCommand(4),
    ServerCommand(5),
    MeetingCommand(6),
    RouterCommand(7),
    MeetingAuthenticationCommand(8),
    CongestionControlCommand(9),
    MasterResponse(10),
    RouterControlCommand(11),
    RemoteSupport(12),
    WakeUpCommand(13),
    ManagedDeviceCommand(14),
    SecureNetworkCommand(15),
    StructuredData(16),
    StructuredDataInternal(17),
    RemoteManagementCommand(18),
    ProviderCommand(19),
    AsyncMessageCommand(20),
    InstantSupportCommand(21),
    ProviderNotificationCommand(22);
    
    /**
     * Shared decoder built once from this enum's class, with CC_Undefined passed in alongside it.
     */
    private static final ByteEnumLookup codeMap;
    private final byte code;

    static {
        // Enum constants are created before this static block runs, so CC_Undefined is already set
        // when it is passed here.
        codeMap = new ByteEnumLookup(ControlCommandType.class, CC_Undefined);
    }

    private ControlCommandType(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }

    /**
     * The whole lookup is delegated to codeMap; which constant comes back for a given byte is
     * decided there, and this method only casts the result.
     */
    public static ControlCommandType fromCode(byte code) {
        return (ControlCommandType) codeMap.fromCode(code);
    }
}
