/*
 * Command codes for file transfer in which request and reply pairs share one byte. For example,
 * RequestRename and ReplyRename are both 212, so a received code alone does not say which of the
 * pair was meant.
 */
package app.session;

public enum FileTransferCommandType implements ByteCode {
    FTCmdEmpty(0),
    RequestSession(200),
    ReplySession(200),
    RequestGetContents(201),
    ReplyGetContents(201),
    RequestOutgoingTransfer(202),
    RequestIncomingTransfer(203),
    ReplyBeginFileTransfer(204),
    PublishNewFile(205),
    RequestNewFile(205),
    PublishFileChunk(206),
    AcknowledgeFileChunk(206),
    ReplyFileRecursionStatus(207),
    PublishNewDirectory(208),
    ReplyEndFileTransfer(210),
    RequestCreateDirectory(211),
    ReplyCreateDirectory(211),
    RequestRename(212),
    ReplyRename(212),
    RequestDelete(213),
    ReplyDelete(213),
    Reset(233),
    Error(253),
    Abort(254),
    EndSession(255);
    
    private static final ByteEnumLookup codeMap;
    private final byte code;

    static {
        codeMap = new ByteEnumLookup(FileTransferCommandType.class, FTCmdEmpty);
    }

    private FileTransferCommandType(int value) {
        // Values above 127 wrap when narrowed to a byte, so 200 is stored as -56 and 255 as -1.
        // Compare against getCode, not against the int literal.
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }

    /**
     * Returns the same byte as getCode.
     */
    public final byte getValue() {
        return this.code;
    }

    public static FileTransferCommandType fromCode(byte code) {
        return (FileTransferCommandType) codeMap.fromCode(code);
    }
}
