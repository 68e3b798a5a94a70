/*
 * Single one-byte tag, code 1, for the device info string field.
 */
package app.session;

public enum DeviceInfoField implements ByteCodeValue {
    DeviceInfoString(1);
    
    private final byte code;

    private DeviceInfoField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
