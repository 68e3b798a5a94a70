/*
 * Image encodings as int codes: 0 unknown, 1 jpeg, 2 png.
 */
package app.session;

public enum ImageFormat {
    unknown(0),
    jpeg(1),
    png(2);
    
    private final int code;

    private ImageFormat(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
