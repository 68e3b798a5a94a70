/*
 * One-byte tags for message fields covering sessions, directories, file lists, paths, sizes,
 * offsets, checksums and times. Codes run from 0 to 32, but no constant uses 12 or 14.
 */
package app.session;

public enum DataField implements ByteCodeValue {
    ErrorType(0),
    SessionId(1),
    Directory(2),
    ListOfFiles(3),
    FileList(4),
    LastError(5),
    SessionACL(6),
    Message(7),
    NumberOfFiles(8),
    NumberOfBytes(9),
    FileSumFinished(10),
    FilePath(11),
    Data(13),
    Size(15),
    Offset(16),
    SkipAllFiles(17),
    FileNumber(18),
    Ticks(19),
    ResumeType(20),
    Version(21),
    EntityAttributes(22),
    Path(23),
    ClientPath(24),
    ServerPath(25),
    Id(26),
    OldPath(27),
    NewPath(28),
    CRC(29),
    RevertItem(30),
    IsDirectory(31),
    WriteTime(32);
    
    private final byte code;

    private DataField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
