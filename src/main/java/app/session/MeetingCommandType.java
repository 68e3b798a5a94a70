/*
 * Meeting command kinds with one-byte codes from 0 to 20, decoded through a lookup built from the
 * whole enum with MeetingCmdEmpty supplied as well.
 */
package app.session;

public enum MeetingCommandType implements ByteCode {
    MeetingCmdEmpty(0),
    MeetingRegisterStream(1),
    MeetingCloseStream(2),
    MeetingSubscribeStream(3),
    MeetingAddParticipant(4),
    MeetingRemoveParticipant(5),
    MeetingSwitchRole(6),
    MeetingCommitControl(7),
    MeetingChangeRoleValue(8),
    MeetingEndSession(9),
    MeetingRestartCachedStream(10),
    MeetingPMCommand(11),
    MeetingConnect(12),
    MeetingPMSynchronizationComplete(13),
    MeetingResetCachedStream(14),
    MeetingLicenseLimitReached(15),
    MeetingAccessControl(16),
    MeetingInteractionDefaults(17),
    MeetingRequestPresenterHandover(18),
    MeetingPseudoRouterRemovePartner(19),
    MeetingStreamGroupLimits(20);
    
    private static final ByteEnumLookup codeMap;
    private byte code;

    static {
        // Runs after every constant exists, because enum constants are initialised before the
        // static block.
        codeMap = new ByteEnumLookup(MeetingCommandType.class, MeetingCmdEmpty);
    }

    private MeetingCommandType(int value) {
        this.code = (byte) value;
    }

    @Override
    public byte getCode() {
        return this.code;
    }

    /**
     * All decoding happens in codeMap; this method only casts its result back to
     * MeetingCommandType.
     */
    public static MeetingCommandType fromCode(byte code) {
        return (MeetingCommandType) codeMap.fromCode(code);
    }
}
