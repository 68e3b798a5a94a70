/*
 * One-byte tags, codes 1 to 5, for the fields of a meeting stream message, including its source,
 * destination and identifier.
 */
package app.session;

public enum MeetingStreamField implements ByteCodeValue {
    Source(1),
    Destination(2),
    StreamIdentifier(3),
    Error(4),
    Synchronisation(5);
    
    private final byte code;

    private MeetingStreamField(int value) {
        this.code = (byte) value;
    }

    @Override
    public byte getCode() {
        return this.code;
    }
}
