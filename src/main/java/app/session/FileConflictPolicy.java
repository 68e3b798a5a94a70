/*
 * Choices for handling a file that already exists at the destination, each with an int code from 0
 * to 7.
 */
package app.session;

public enum FileConflictPolicy implements IntCode {
    None(0),
    Overwrite(1),
    OverwriteAll(2),
    Resume(3),
    ResumeAll(4),
    Skip(5),
    SkipAll(6),
    Error(7);
    
    private final int code;

    private FileConflictPolicy(int value) {
        this.code = value;
    }

    /**
     * Scans every constant in order; an unmatched code yields None. For example, 3 gives Resume,
     * while 9 or -1 gives None.
     */
    public static FileConflictPolicy fromCode(int code) {
        FileConflictPolicy[] values = values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            FileConflictPolicy value = values[i];
            if (value.code == code) {
                return value;
            }
        }
        return None;
    }

    @Override
    public final int getValue() {
        return this.code;
    }
}
