/*
 * Error results of a file transfer, each with an int code: NoError is 0 and the failures run from
 * 1 to 12, all read through getValue.
 */
package app.session;

public enum FileTransferError implements IntCode {
    NoError(0),
    InvalidSessionId(1),
    OperationDenied(2),
    ReadDirectory(3),
    FileAlreadyExists(4),
    InvalidPath(5),
    NoFiles(6),
    ReadDirectoryNoAccess(7),
    ServerError(8),
    FTisDisabled(9),
    InvalidResumePosition(10),
    FileSystemError(11),
    CreateDirectoryFailed(12);
    
    private final int code;

    private FileTransferError(int value) {
        this.code = value;
    }

    @Override
    public final int getValue() {
        return this.code;
    }
}
