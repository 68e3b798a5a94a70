/*
 * States reported as a file transfer ends or deletes items, each tied to an int code from 0 to 8.
 */
package app.session;

public enum FileTransferState implements IntCode {
    SocketClosed(0),
    ServerClosed(1),
    UserDisconnected(2),
    Success(3),
    DeletionStarted(4),
    DeletionFinished(5),
    DeletingFile(6),
    DeletingFolder(7),
    ServerClosedManually(8);
    
    private final int code;

    private FileTransferState(int value) {
        this.code = value;
    }

    @Override
    public final int getValue() {
        return this.code;
    }
}
