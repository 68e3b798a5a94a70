/*
 * Kinds of file operation, each tied to a fixed int code that getValue returns unchanged.
 */
package app.session;

/**
 * File operation codes.
 */
public enum FileOperation implements IntCode {
    Upload(65280),
    CreateDir(511),
    Rename(767),
    Move(1023),
    Delete(1279),
    Download(256);
    
    private final int code;

    private FileOperation(int value) {
        this.code = value;
    }

    @Override
    public final int getValue() {
        return this.code;
    }
}
