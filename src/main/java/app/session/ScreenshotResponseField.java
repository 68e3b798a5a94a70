/*
 * Gives each screenshot response field a one-byte tag from 1 to 5, which getCode returns for the
 * ByteCodeValue interface.
 */
package app.session;

/**
 * Field tags of ScreenshotResponse.
 */
public enum ScreenshotResponseField implements ByteCodeValue {
    Result(1),
    Format(2),
    Data(3),
    Width(4),
    Height(5);

    private final byte code;

    private ScreenshotResponseField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
