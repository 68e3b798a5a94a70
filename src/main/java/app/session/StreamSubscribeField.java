/*
 * Single one-byte tag, code 100, for enabling a meeting stream subscription; 100 fits a signed
 * byte unchanged.
 */
package app.session;

public enum StreamSubscribeField implements ByteCodeValue {
    MeetingStreamSubscribe_Enable(100);
    
    private final byte code;

    private StreamSubscribeField(int value) {
        this.code = (byte) value;
    }

    @Override
    public byte getCode() {
        return this.code;
    }
}
