/*
 * Runs a remote file-transfer session on top of AbstractSession, driven entirely by incoming
 * CommandMessages in onCommand. Handshake commands (version info, echo, access control, session
 * info) are handled first. Remaining commands go to the download flow, then the upload flow, then
 * a dispatch by file-transfer command id. The direction field selects which flow consumes
 * commands, and transferMetadata is the shared progress record both flows update and pass to their
 * TransferCallback. Uploads work through uploadMap one item at a time: uploadNextFile requests a
 * file, uploadFileChunk sends one chunk per acknowledgement, and uploadEnd closes the transfer; a
 * file conflict blocks on waitLock until the dialog is answered.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;
import com.ixnevan.teamviewerlib.swig.tvpartnerlist.PListDyngateID;
import com.ixnevan.teamviewerlib.swig.tvviewmodel.PartnerlistViewModelLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SessionFileTransfer
        extends AbstractSession
        implements SessionListener
{
    /**
     * Receives directory listings and listing errors through notifyCallback; it is cleared after a
     * non-empty listing and when the partner ends the session.
     */
    private ItemsCallback listener;
    /**
     * Set by startDownload and invoked at every download step; cleared when the download ends or
     * is denied.
     */
    private TransferCallback downloadCallback;



    /**
     * Receives upload progress; most call sites null-check it because uploadEnd clears it while
     * commands may still arrive.
     */
    private TransferCallback uploadCallback;

    /**
     * Progress record shared by both flows. Download creates it on ReplyBeginFileTransfer; both
     * flows set it to null when they end, so later steps guard or rely on that order.
     */
    private FileTransferInfo transferMetadata;


    /**
     * Null means no transfer is running; startDownload refuses to start while it is set, and each
     * flow processor ignores commands unless it matches its own value.
     */
    private FileOperation direction;
    /**
     * Upload file counter; uploadNextFile pre-increments it before each RequestNewFile, and the
     * retry methods decrement it first so the same number is reused.
     */
    private int fileNumber;
    /**
     * Prefix prepended to each item's path relative to its uploadMap key to form the remote
     * destination.
     */
    private String remoteBasePath;
    /**
     * Upload queue keyed by a local base path, each value a List of FileItem whose head is the
     * item in progress; uploadNextFile drops keys whose list is empty.
     */
    private Map uploadMap;
    private FileItem currentItem;
    private String currentKey;
    /**
     * Number of chunks handled for the current file; reset per file and used both for the upload
     * position and to detect an empty file on the first read.
     */
    private int chunkIndex;
    /**
     * Byte offset the partner asked to resume the current upload from; zero for a fresh upload.
     */
    private long resumeOffset;
    /**
     * Open stream of the file being uploaded; opened lazily, positioned by prepareResume on
     * resume, closed by uploadNextFile and uploadEnd.
     */
    private FileInputStream fileStream;


    /**
     * 80 * 1024 = 81920 bytes per upload chunk.
     */
    private static final int UPLOAD_CHUNK_SIZE = 80 * 1024;
    /**
     * Value returned by showFileExistsDialog after waitLock is released; the interrupt path sets
     * it to 4.
     */
    int dialogResult;
    /**
     * chunkLevel and ackCount throttle chunk logging: a line is logged when ackCount reaches
     * 2^chunkLevel, so at chunks 1, 2, 4, 8, 16 and so on. Both are reset per file.
     */
    private int chunkLevel;
    private int ackCount;
    private String partnerName;

    /**
     * Keeps requestSession from sending a second RequestSession; set before the send and cleared
     * when the partner ends the session.
     */
    boolean sessionOpen;
    /**
     * Monitor the command thread waits on in showFileExistsDialog for the dialog answer.
     */
    final Object waitLock = new Object();


    DialogControl fileDialog;
    /**
     * The numbers 1, 2 and 0 given to these listeners are the same values the switch on
     * showFileExistsDialog's result treats as overwrite, resume and skip. The dialog binds them by
     * their field names.
     */
    public DialogListener fileExistsOverride = new FileExistsAnswerListener(this, 1);
    public DialogListener fileExistsResume = new FileExistsAnswerListener(this, 2);
    public DialogListener fileExistsSkip = new FileExistsAnswerListener(this, 0);

    /**
     * Converts server paths to local ones and supplies the separator used when building remote
     * item paths.
     */
    private PathFormat pathConverter;



    /**
     * Passes nulls and false to the base session; all later work is triggered by incoming
     * commands.
     */
    protected SessionFileTransfer()
    {
        super(null, null, false);
        pathConverter = PathFormat.getInstance();
    }

    /**
     * Intentionally empty: the session advances only through onCommand and the connection
     * callbacks.
     */
    @Override
    public void start()
    {
    }


    private void requestSession()
    {
        // sessionOpen is set before sending, so a repeated TVCmdWindowsSessionInfo does not
        // request a second session until EndSession resets the flag.
        if(!sessionOpen) {

            sessionOpen = true;
            CommandMessage command = new CommandMessage(FileTransferCommandType.RequestSession, SessionTarget.Default);
            command.addParam(DataField.Directory, "");
            sendCommand(command, false);
        }
    }

    @Override
    public void onDisconnect()
    {
        // Runs base disconnect handling first, then reports the end as user-initiated.
        super.onDisconnect();
        processEvent(SessionEndReason2.ByUser);
    }


    /**
     * Synchronized so command handlers run one at a time; a handler that blocks, such as the
     * file-exists dialog, keeps this lock until it returns.
     */
    @Override
    final synchronized public void onCommand(final CommandMessage command)
    {
        TvCommandType cmd = command.getCommandType();


        // TvCommandType values are checked first; file-transfer commands are told apart later by
        // their byte command id.
        if (cmd == TvCommandType.TVCmdInfo) {

            // get version info
            String version = command.getStringParam(SessionProperty.Version).value;
            // Defaults to "0" so a missing version parses to 0 and is rejected below.
            String majorVersion = "0";


            if(version != null) {
                // "15.2.1" yields "15". Only a string made entirely of dots splits into an empty
                // array and reaches the error branch.
                String[] verStringParts = version.split("\\.");
                if (verStringParts.length > 0) {
                    majorVersion = verStringParts[0];
                } else {
                    Logging.error("SessionFiletransfer", "processCommand(): error getting MajorVersion out of String");
                }
            }

            // A parse failure leaves 0, which the check below treats as unsupported.
            int currentMajorVersion = 0;
            try {
                currentMajorVersion = Integer.parseInt(majorVersion);
            } catch (NumberFormatException nfe) {
                Logging.error("SessionFiletransfer", "processCommand(): major version could not be parsed");
            }

            // Example: version "6.4" gives 6 < 7, so the connection reports
            // ERROR_NEGOTIATE_VERSION, and no info is sent back.
            if (currentMajorVersion < 7) {
                SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ERROR_NEGOTIATE_VERSION);
                Logging.info("SessionFiletransfer", "processCommand(): version not supported");
                NotificationHelper.showToast(HelperFuncs.formatStringResource(StringIds2.tv_connectFailedVersion, 7));
            } else {

                // get Name to display
                int dyngateID = command.getIntParam(SessionProperty.DyngateID).value;
                String displayName = null;
                // The partner list display name is only looked up while the local account is
                // logged in.
                if (BackendFactoryAndroid.GetBackendRootAndroid().GetAccount().IsLoggedIn()) {
                    displayName = PartnerlistViewModelLocator.GetDyngateViewModel(new PListDyngateID(dyngateID)).GetDisplayName();
                }
                // Fallback order when no list name exists: the partner's account name, then its
                // device name, then the numeric ID; e.g. no account name and device "Tablet" gives
                // "Tablet".
                if (HelperFuncs.isNullOrEmpty(displayName)) {
                    String deviceName = command.getStringParam(SessionProperty.DeviceDisplayName).value;
                    String accountName = command.getStringParam(SessionProperty.AccountDisplayName).value;
                    if (!HelperFuncs.isNullOrEmpty(accountName)) {
                        partnerName = accountName;
                    } else if (!HelperFuncs.isNullOrEmpty(deviceName)) {
                        partnerName = deviceName;
                    } else {
                        partnerName = String.valueOf(dyngateID);
                    }
                } else {
                    partnerName = displayName;
                }

                // The own info is only sent after the partner's version is accepted.
                sendInfoCommand();

            }
        }

        // ECHO
        else if (cmd == TvCommandType.TVCmdEcho) {
            handleEcho(command);
        }

        // Permission
        else if(cmd == TvCommandType.TVCmd_Permission)
        {
            Logging.info("SessionFiletransfer", "received TVCmd_Permission");
        }

        // AccessControl
        else if(cmd == TvCommandType.TVCmdSendAccessControl)
        {
            handleAccessControl(command);
        }

        // Connection established
        else if(cmd == TvCommandType.TVCmdWindowsSessionInfo)
        {
            handleConnectionEstablished(command);
        }

        // File Transfer Download -> available all states in fileTransfer
        else if( processDownloadCommand(command) )
            {}


        // File Transfer Upload -> available all states in fileTransfer
        else if( processUploadCommand(command) )
            {}

        else
        {
            // Reached for commands neither flow consumed, including Abort and Error during a
            // download and unhandled error types during an upload.
            byte id = command.getCommandId();

            // Reply_Session
            if (id == FileTransferCommandType.ReplySession.getValue())
            {
                handleReplySession(command);
            }

            // Reply get contents
            else if (id == FileTransferCommandType.ReplyGetContents.getValue())
            {
                handleReplyGetContents(command);
            }

            // Abort
            else if (id == FileTransferCommandType.Abort.getValue() )
            {
                handleAbort(command);
            }

            // Error
            else if (id == FileTransferCommandType.Error.getValue() )
            {
                handleReplyError(command);
            }

            // Reply Rename
            else if (id == FileTransferCommandType.ReplyRename.getValue() )
            {
                handleReplyRename(command);
            }

            // Reply Delete
            else if (id == FileTransferCommandType.ReplyDelete.getValue() )
            {
                handleReplyDelete(command);
            }

            // EndSession
            else if (id == FileTransferCommandType.EndSession.getValue() )
            {
                // EndSession shares the handler with ReplySession; handleReplySession tells them
                // apart by command id.
                handleReplySession(command);
            }

            else
            {
                Logging.debug("SessionFiletransfer", "unexpected TVCommand" + cmd);
            }
        }
    }

    private void handleEcho(CommandMessage command)
    {
        IntValue packetNr = command.getIntParam(EchoProperty.PacketNr);
        // The packet number is echoed back only when the received parameter's kind is positive;
        // otherwise the echo is not answered.
        if (packetNr.kind > 0)
        {
            CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdEcho, SessionTarget.Default);
            cmd.addParam(EchoProperty.PacketNr, packetNr.value);
            sendCommand(cmd, false);
        }
    }


    /**
     * Tries to handle the command given as param according to the Download-flow
     *
     * This processes only commands that are known by the download flow.
     *
     * @param command to process
     *
     * return true if command was processed, otherwise false
     */
    private boolean processDownloadCommand(CommandMessage command)
    {
        boolean                 processed = false;

        // check ... we are in the correct flow
        if (direction != FileOperation.Download )
            return processed;

        byte commandId = command.getCommandId();


        // Reply begin transaction
        if (commandId == FileTransferCommandType.ReplyBeginFileTransfer.getValue())
        {
            Logging.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyBeginFileTransfer");

             // notify event hub
            EventHub.getInstance().triggerEvent(EventType.EVENT_FILETRANSFER_DOWNLOAD_STARTED);
            // The record is created here, so ReplyBeginFileTransfer must arrive before any other
            // download step that dereferences transferMetadata.
            transferMetadata  = new FileTransferInfo();

            downloadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.ReplyBeginFileTransfer, transferMetadata);


            processed = true;

        }
        // Reply File Recursion Status ... number of files and bytes to expect
        else if (commandId == FileTransferCommandType.ReplyFileRecursionStatus.getValue())
        {
            Logging.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyFileRecursionStatus");
            int numberOfFiles = command.getIntParam(DataField.NumberOfFiles).value;
            long numberOfBytes = command.getLongParam(DataField.NumberOfBytes).value;

            // store the expected totals
            transferMetadata.setFileCount( numberOfFiles);
            transferMetadata.setTotalBytes( numberOfBytes );
            transferMetadata.setProcessedBytes( 0L );

            // notify about start
            ActionResult result =  downloadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.ReplyFileRecursionStatus, transferMetadata);

            // check if download should be aborted
            switch (result)
            {
                // A failing callback sends a FileSystemError but no Abort; any other result lets
                // the download continue.
                case Failure:
                    CommandMessage error = new CommandMessage(FileTransferCommandType.Error, SessionTarget.Default);
                    error.addParam(DataField.ErrorType, FileTransferError.FileSystemError.getValue());
                    sendCommand(error, false);
                    break;

                default:
                    break;
            }

            processed = true;
        }
        // A new Directory has to be created
        else if (commandId == FileTransferCommandType.PublishNewDirectory.getValue())
        {
            Logging.info("SessionFiletransfer", "processDownloadFileTransferCommands(): PublishNewDirectory");

            // Directory paths are stored as the server sent them, unlike file paths, which are
            // converted below.
            String serverPath = command.getStringParam(DataField.Directory).value;
            transferMetadata.setPath( serverPath );
            transferMetadata.setDirectory( true );

            // notify about new directory
            ActionResult result = downloadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.PublishNewDirectory, transferMetadata);

            // check if download should be aborted
            switch (result)
            {
                // The directory could not be created: an error is sent, then an Abort with
                // SkipAllFiles true stops the whole download.
                case Failure:

                    //the callback handler indicates that it was not able to create the directory
                    // in this case we have to send the setError and Abort this command.
                    CommandMessage errorCommand = new CommandMessage( FileTransferCommandType.Error, SessionTarget.Default );
                    errorCommand.addParam( DataField.ErrorType, FileTransferError.CreateDirectoryFailed.getValue() );
                    sendCommand( errorCommand, false);

                    // send Abort Command
                    CommandMessage abortCommand = new CommandMessage( FileTransferCommandType.Abort, SessionTarget.Default);
                    abortCommand.addParam(DataField.SkipAllFiles, true);
                    sendCommand(abortCommand, false);
                    break;

                default: break;
            }
            processed = true;
        }

        // RequestNewFile
        else if (commandId == FileTransferCommandType.RequestNewFile.getValue())
        {
            Logging.info("SessionFiletransfer", "processDownloadFileTransferCommands(): RequestNewFile");
            // Resets the chunk logging throttle for the new file.
            chunkLevel = 0;
            ackCount = 0;

            String serverPath = command.getStringParam(DataField.FilePath).value;
            long fileLength = command.getLongParam(DataField.Size).value;
            int recvFileNumber = command.getIntParam(DataField.FileNumber).value;
            // The server path is converted to local form before it reaches the callback.
            String filePath = pathConverter.toPlatformPath(serverPath);

            transferMetadata.setFileNumber( recvFileNumber );

            // Remembers the processed total at the start of this file so a skip or revert can set
            // progress relative to it.
            transferMetadata.setFileStartBytes(transferMetadata.getProcessedBytes());
            transferMetadata.setDirectory( false );
            transferMetadata.setPath( filePath );
            transferMetadata.setFileSize( fileLength );
            // The callback runs after this and may raise the position to ask for a resume; the
            // reply below reads it back.
            transferMetadata.setFilePosition(0L);
            chunkIndex = 0;

            ActionResult result = downloadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.RequestNewFile, transferMetadata);

            // check if download should be aborted
            switch (result)
            {
                // The callback rejected the file: progress jumps past it and an Abort with
                // SkipAllFiles false skips only this file. Example: start 1000, size 500 gives
                // processed 1500.
                case Failure:

                    //update total processed bytes
                    transferMetadata.setProcessedBytes(transferMetadata.getFileSize() + transferMetadata.getFileStartBytes());

                    // abort current download, but continue with the next file
                    CommandMessage abortCommand = new CommandMessage( FileTransferCommandType.Abort, SessionTarget.Default);
                    abortCommand.addParam(DataField.SkipAllFiles, false);
                    sendCommand(abortCommand, false);

                    break;

                case Success:

                    // The reply reuses the RequestNewFile id and carries the offset where the
                    // partner should start sending.
                    CommandMessage reply = new CommandMessage( FileTransferCommandType.RequestNewFile, SessionTarget.Default );
                    reply.addParam( DataField.Offset, transferMetadata.getFilePosition()); // Resume Point
                    if( transferMetadata.getFilePosition() > 0) // Resume Point
                    {
                        reply.addParam( DataField.ResumeType, FileConflictPolicy.Resume.getValue() );

                        // Bytes already present locally count as processed; e.g. a position of
                        // 4096 adds 4096.
                        transferMetadata.setProcessedBytes(transferMetadata.getProcessedBytes() + transferMetadata.getFilePosition());

                        long crc = 0;
                        try {
                            // A CRC of the local partial file lets the partner check the resume;
                            // the cast keeps the low 32 bits, and 0 is sent if reading fails.
                            crc = Checksum.calculateCrc(transferMetadata.getPath());
                            reply.addParam( DataField.CRC, (int)crc);
                        } catch (IOException e) {
                            Logging.error( "SessionFiletransfer", "Failed to calculate checksum: " + e.getMessage());
                            reply.addParam( DataField.CRC, 0);
                        }
                    }
                    else
                    {
                        // Position zero requests the whole file with overwrite.
                        reply.addParam( DataField.ResumeType, FileConflictPolicy.Overwrite.getValue() );
                    }
                    sendCommand(reply, false);
                    break;

                // Any other callback result sends no reply, so the file is not requested.
                default: break;
            }
            processed = true;
        }

        // download file chunk-wise - this is the main part
        else if (commandId == FileTransferCommandType.PublishFileChunk.getValue())
        {
            ++ackCount;
            // Logs only at chunks 1, 2, 4, 8 and so on; see chunkLevel.
            if (Math.pow((double)2,(double)chunkLevel) == ackCount)
            {
                ++chunkLevel;
                Logging.info("SessionFiletransfer", "processDownloadFileTransferCommands(): PublishFileChunk");
            }
            int recvFileNumber = command.getIntParam(DataField.FileNumber).value;
            byte[] data = command.getByteArrayParam(DataField.Data).value;
            // A missing data parameter is treated as an empty chunk, so positions do not move.
            if (data == null)
                data = new byte[0];

            transferMetadata.setFileNumber( recvFileNumber );


            //check if a revert was sent
            if( command.getBoolParam(DataField.RevertItem).exclusive)
            {
                transferMetadata.setFilePosition(0L);
                transferMetadata.setProcessedBytes( transferMetadata.getFileStartBytes() );
            }
            else
            {
                // Example: position 81920 plus a 81920-byte chunk gives 163840.
                transferMetadata.setFilePosition( transferMetadata.getFilePosition() + data.length);
                transferMetadata.setProcessedBytes( transferMetadata.getProcessedBytes() + data.length);
            }
            transferMetadata.setData( data );

            chunkIndex++;

            ActionResult result = downloadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.PublishFileChunk, transferMetadata);

            // check if download should be aborted
            switch (result)
            {
                // Writing failed: an error is reported, then an Abort with SkipAllFiles true stops
                // the whole download.
                case Failure:
                    CommandMessage error = new CommandMessage(FileTransferCommandType.Error, SessionTarget.Default);
                    error.addParam(DataField.ErrorType, FileTransferError.FileSystemError.getValue());
                    sendCommand(error, false);

                    Logging.error("SessionFiletransfer",
                              "processDownloadFileTransferCommands(): writing file failed!");

                    // send Abort Command
                    CommandMessage abortCommand = new CommandMessage( FileTransferCommandType.Abort, SessionTarget.Default );
                    abortCommand.addParam( DataField.SkipAllFiles, true );
                    sendCommand(abortCommand, false);

                    break;

                case Success:

                    // Acknowledges the chunk under the file number it carried.
                    CommandMessage ack = new CommandMessage(FileTransferCommandType.AcknowledgeFileChunk, SessionTarget.Default);
                    ack.addParam(DataField.FileNumber, recvFileNumber);
                    sendCommand(ack, false);
                    break;

                default: break;
            }

            processed = true;
        }

        // End of download action
        else if (commandId == FileTransferCommandType.ReplyEndFileTransfer.getValue())
        {
            Logging.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyEndFileTransfer");

            if( downloadCallback != null )
                downloadCallback.onTransferResult( CallbackStatus.Ok, FileTransferCommandType.ReplyEndFileTransfer, transferMetadata );

            // cleanup
            transferMetadata = null;
            direction = null;
            downloadCallback = null;

            // send event to hub
            EventHub.getInstance().triggerEvent( EventType.EVENT_FILETRANSFER_DOWNLOAD_COMPLETED );

            processed = true;

        }
        else if (commandId == FileTransferCommandType.Abort.getValue() || commandId == FileTransferCommandType.Error.getValue())
        {
            processed = false;
        }
        else
        {
            // Other ids are logged and passed on to the upload check and the id dispatch.
            Logging.error( "SessionFiletransfer", "processDownloadFileTransferCommands(): Default ID: " + commandId );
            processed = false;
        }

        return processed;
    }

    /**
     * Tries to handle the command given as param according to the Upload-flow
     *
     * This processes only commands that are known by the upload flow.
     *
     * @param command to process
     *
     * return true if command was processed, otherwise false
     */
    private boolean processUploadCommand(CommandMessage command) {

        // check ... we are in the correct flow
        if (direction != FileOperation.Upload) {
            return false;
        }

        byte commandId = command.getCommandId();

        // RequestOutgoingTransfer
        if (commandId == FileTransferCommandType.RequestOutgoingTransfer.getValue()) {
            // Restarts numbering; uploadNextFile pre-increments, so the first file is sent as
            // number 1.
            fileNumber = 0;

            Logging.info("SessionFiletransfer", "processUploadFileTransferCommands(): requestFiles");

            // Confirms the transfer start before the first file or directory is announced.
            CommandMessage cmd = new CommandMessage(FileTransferCommandType.ReplyBeginFileTransfer, SessionTarget.Default);
            sendCommand(cmd, false);

            uploadNextFile();
        }

        // RequestNewFile
        else if (commandId == FileTransferCommandType.RequestNewFile.getValue()) {


            Logging.info("SessionFiletransfer", "processUploadFileTransferCommands(): replyNewFile");
            resumeOffset = 0;

            LongValue offsetLong = command.getLongParam(DataField.Offset);
            // A positive offset is the partner asking to resume: prepareResume opens and positions
            // the stream, and on failure the file is skipped instead.
            if (offsetLong.value > 0) {
                if (prepareResume(offsetLong.value)) {
                    resumeOffset = offsetLong.value;
                    if (transferMetadata != null) {
                        // Resumed bytes count as processed so progress stays consistent with the
                        // download side.
                        transferMetadata.setProcessedBytes(transferMetadata.getProcessedBytes() + resumeOffset);
                    }
                } else {
                    uploadSkipFile();
                    return true;
                }
            }

            chunkLevel = 0;
            ackCount = 0;


            // Sends the first chunk; each later chunk is sent only when an AcknowledgeFileChunk
            // arrives, so one chunk is in flight at a time.
            uploadFileChunk();
        }

        // acknowledge
        else if (commandId == FileTransferCommandType.AcknowledgeFileChunk.getValue()) {

            // See chunkLevel for the throttled logging.
            ++ackCount;
            if (Math.pow((double) 2, (double) chunkLevel) == ackCount) {
                ++chunkLevel;
                Logging.info("SessionFiletransfer", "processUploadFileTransferCommands(): receivedFilePackage");
            }


            uploadFileChunk();
        }

        // abort
        else if (commandId == FileTransferCommandType.Abort.getValue()) {

            // an abort during a running upload is ignored
            Logging.info("SessionFiletransfer", "processUploadFileTransferCommands(): Abort received while uploading. Ignored. ");
        }

        // error
        else if (commandId == FileTransferCommandType.Error.getValue()) {


            // Handled error types return true, so handleReplyError does not run for them.
            int errorType = command.getIntParam(DataField.ErrorType).value;

            Logging.error("SessionFiletransfer", "processUploadFileTransferCommands(): Error occured (Code: " + errorType + ")");
            // Denied operations and failed directory creation end the whole upload.
            if (errorType == FileTransferError.OperationDenied.getValue()) {
                NotificationHelper.showToastResource(StringIds2.tv_filetransfer_error_opdenied);
                abortUpload();
            } else if (errorType == FileTransferError.CreateDirectoryFailed.getValue()) {
                NotificationHelper.showToastResource(StringIds2.tv_filetransfer_error_create_dir_failed);
                abortUpload();
            } else if (errorType == FileTransferError.FileAlreadyExists.getValue()) {

                // Resume is offered only when the remote copy is smaller than the local file; e.g.
                // remote 1000 bytes and local 5000 bytes shows the resume button.
                long remoteFileSize = command.getLongParam(DataField.Size).value;
                File localFile = new File(currentItem.getPath());
                boolean showResume = remoteFileSize < localFile.length();

                // The callback is notified before the command thread blocks on the dialog.
                uploadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.Error, transferMetadata);

                int transferDialogResponse = showFileExistsDialog(showResume);
                // 0 skips, 1 overwrites and 2 resumes; any other value, such as 4 after an
                // interrupt, leaves the queue untouched and still reports the command as
                // processed.
                switch (transferDialogResponse) {
                    case 0:
                        uploadSkipFile();
                        return true;
                    case 1:
                        retryWithOverwrite();
                        return true;
                    case 2:
                        retryWithResume();
                        return true;
                    default:
                        return true;
                }
            } else if (errorType == FileTransferError.FileSystemError.getValue()) {
                NotificationHelper.showToastResource(StringIds2.tv_filetransfer_error_filesystem);
                uploadSkipFile();
            } else {
                // Unknown error types fall through to handleReplyError.
                return false;
            }

        }
        else if (commandId == FileTransferCommandType.ReplyEndFileTransfer.getValue())
        {
            Logging.info("SessionFiletransfer", "processUploadFileTransferCommands(): replyEndFiletransfer");


            // uploadEnd clears direction; because false is returned, the id dispatch then logs the
            // command as unexpected.
            uploadEnd();

            // the end of the upload is not reported as processed
            return false;
        }
        else
        {
            return false;
        }

        return true;
    }



    private void uploadFileChunk() {

        // Works on local copies of the fields; the stream copy is written back once opened.
        FileInputStream fileStream  = this.fileStream;
        FileItem currentItem = this.currentItem;

        // The stream is opened on the first chunk unless prepareResume already opened it at the
        // resume offset.
        if (fileStream == null) {

            if (currentItem == null) {
                Logging.error("SessionFiletransfer", "uploadFileChunk(): Active file is null");
                uploadSkipFile();
                return;
            }

            try {
                fileStream = new FileInputStream(currentItem.getPath());
                this.fileStream = fileStream;
            } catch (FileNotFoundException e) {
                Logging.error("SessionFiletransfer", "uploadFileChunk(): File not found");
                uploadSkipFile();
                return;
            }
        }

        // A fresh buffer per chunk, since the data array is handed to the outgoing command.
        byte[] data = new byte[UPLOAD_CHUNK_SIZE];
        try {

            int bytesRead = fileStream.read(data, 0, UPLOAD_CHUNK_SIZE);

            // End of file after at least one chunk: the item is removed from its list and the next
            // one starts. An empty file reads -1 at chunkIndex 0 and instead falls through to send
            // one empty chunk.
            if (bytesRead == -1 && chunkIndex != 0) {
                Logging.info("SessionFiletransfer", "uploadFileChunk(): nothing more to read");
                ((List) uploadMap.get(currentKey)).remove(0);
                uploadNextFile();
                return;
            } else if (bytesRead != UPLOAD_CHUNK_SIZE) {
                if (bytesRead < 0)
                    bytesRead = 0;
                byte[] buf = new byte[bytesRead];
                for (int i = 0; i < buf.length; ++i) {
                    buf[i] = data[i];
                }
                data = buf;
            }


            CommandMessage command = new CommandMessage(FileTransferCommandType.PublishFileChunk, SessionTarget.Default);
            command.addParam(DataField.FileNumber, fileNumber);
            command.addParam(DataField.Data, data);
            sendCommand(command, false);

            if (transferMetadata != null) {
                // Position assumes earlier chunks were full: resumeOffset 0, chunkIndex 1, 18080
                // bytes gives 81920 + 18080 = 100000.
                transferMetadata.setFilePosition(resumeOffset + chunkIndex * UPLOAD_CHUNK_SIZE + data.length);
                transferMetadata.setProcessedBytes(transferMetadata.getProcessedBytes() + data.length);

                // chunkIndex only advances while transferMetadata exists.
                chunkIndex++;

                if (uploadCallback != null) {
                    uploadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.PublishFileChunk, transferMetadata);
                } else {
                    Logging.error("SessionFiletransfer", "uploadFileChunk : upload callback is null");
                }

            } else {
                Logging.error("SessionFiletransfer", "uploadFileChunk: TransferMetadata is null");
            }

        } catch (IOException e) {
            // A read failure drops the item locally and moves on to the next one.
            Logging.error("SessionFiletransfer", "uploadFileChunk(): IOException - file will be skipped");
            ((List) uploadMap.get(currentKey)).remove(0);
            uploadNextFile();
            return;
        }

    }

    private void uploadEnd() {
        // send reply end
        CommandMessage cmd = new CommandMessage(FileTransferCommandType.ReplyEndFileTransfer, SessionTarget.Default);
        sendCommand(cmd, false);
        direction = null;

        if( uploadCallback != null )
            uploadCallback.onTransferResult(CallbackStatus.Ok, FileTransferCommandType.ReplyEndFileTransfer, transferMetadata);
        else
            Logging.error("SessionFiletransfer", "uploadEnd: upload callbakc already null");



        // A close failure is only logged; the fields below are reset in any case.
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                Logging.error("SessionFiletransfer", "uploadEnd(): m_Filestream IOException");
                e.printStackTrace();
            }
        }
        fileStream = null;
        currentItem = null;
        uploadCallback = null;
        transferMetadata = null;

    }

    private void retryWithOverwrite() {
        // reply to the corresponding error
        CommandMessage cmd = new CommandMessage(FileTransferCommandType.Error, SessionTarget.Default);
        cmd.addParam(DataField.FileNumber, fileNumber);
        cmd.addParam(DataField.ResumeType, FileConflictPolicy.Overwrite.getValue());
        sendCommand(cmd, false);

        // decrement number -> uploadNextFile increments it
        --fileNumber;

        // request the next file
        uploadNextFile();
    }

    private void retryWithResume() {

        // reply to the corresponding error
        CommandMessage cmd = new CommandMessage(FileTransferCommandType.Error, SessionTarget.Default);
        // Same as the overwrite retry, but the policy asks the partner to resume the existing
        // file.
        cmd.addParam(DataField.FileNumber, fileNumber);
        cmd.addParam(DataField.ResumeType, FileConflictPolicy.Resume.getValue());
        sendCommand(cmd, false);

        // decrement -> uploadNextFile increments it
        --fileNumber;

        // request next file
        uploadNextFile();
    }

    private boolean prepareResume(long offset) {

        boolean success = false;
        FileInputStream fs = fileStream;
        FileItem activeItem = currentItem;

        // check if we have a stream
        if (fs == null) {

            if (activeItem == null) {
                Logging.error("SessionFiletransfer", "uploadResumeFileInit(): Active file is null");
                return success;
            }
            // check if file size is larger than offset
            File fileToUpload = new File(activeItem.getPath());
            if (fileToUpload.length() < offset)
                return success;


            try {
                // Stored in the field so uploadFileChunk continues reading from the skipped
                // position.
                fileStream = new FileInputStream(activeItem.getPath());
                fs = fileStream;
            } catch (FileNotFoundException e) {
                Logging.error("SessionFiletransfer", "uploadResumeFileInit(): File not found");
                return success;
            }
        }


            try {
                // Moves the stream past the bytes the partner already has, so the first chunk
                // starts at the resume point.
                fs.skip(offset);
                success = true;
            } catch (IOException e) {
                Logging.error("SessionFiletransfer", "uploadResumeFileInit(): Skipping failed.");
            }


        return success;
    }

    private void uploadNextFile() {

        boolean pairFound = false;

        String key = "";
        FileItem item = null;

        // check if old filestream needs to be closed
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                Logging.error("SessionFiletransfer", "uploadNextFile(): Filestream IOException");
            }
            fileStream = null;
        } else {
            Logging.info("SessionFiletransfer", "uploadNextFile(): no Filestream to close");
        }

        // loop as long as there are files or folders
        while (true) {
            Object[] keyArray = uploadMap.keySet().toArray();
            if (keyArray != null && keyArray.length > 0) {
                key = keyArray[0].toString();
                List fileList = (List) uploadMap.get(key);
                if (fileList.size() != 0) {
                    item = (FileItem) fileList.get(0);
                    pairFound = true;
                    break;
                } else {
                    uploadMap.remove(keyArray[0]);
                }
            } else {
                break;
            }
        }

        if (pairFound) {
            currentItem = item;
            currentKey = key;


            // File heads stay in the list until their last chunk, a skip or a read error removes
            // them.
            if (item.getType() == EntryType.File) {

                CommandMessage cmd = new CommandMessage(FileTransferCommandType.RequestNewFile, SessionTarget.Default);

                ++fileNumber;
                cmd.addParam(DataField.FileNumber, fileNumber);

                String sourceFileName = item.getPath();
                // The destination is the part of the local path after the key; e.g. key
                // "/sdcard/Pics" and path "/sdcard/Pics/a/b.jpg" give remoteBasePath + "/a/b.jpg".
                // Pattern.quote makes characters in the key match literally.
                String destFileName = sourceFileName.split(Pattern.quote(currentKey))[1];
                String destFilePath = remoteBasePath + destFileName;
                Logging.info("SessionFiletransfer", "uploading file '" + item.getName() + "' to '" + destFilePath + "'");
                cmd.addParam(DataField.FilePath, destFilePath);


                // The write time is sent as the byte array HelperFuncs.longToLeBytes8 produces.
                cmd.addParam(DataField.WriteTime, HelperFuncs.longToLeBytes8(item.getWriteTime()));

                File file = new File(currentItem.getPath());
                cmd.addParam(DataField.Size, file.length());

                sendCommand(cmd, false);

                if (transferMetadata != null) {
                    transferMetadata.setFileNumber(fileNumber);
                    // Saves the processed total at file start so a later skip can jump progress
                    // past this file.
                    transferMetadata.setFileStartBytes(transferMetadata.getProcessedBytes());
                    transferMetadata.setPath(currentItem.getPath());
                    transferMetadata.setFileSize(file.length());
                    // The chunk counter restarts for each file.
                    chunkIndex = 0;

                    if (uploadCallback != null) {
                        uploadCallback.onTransferResult(CallbackStatus.Ok,
                                FileTransferCommandType.RequestNewFile,
                                transferMetadata);
                    } else {
                        Logging.error("SessionFiletransfer", "uploadNextFile : upload callback is null");
                    }
                } else {
                    Logging.error("SessionFiletransfer", "uploadNextFile: TransferMetadata is null");
                }
            } else if (item.getType() == EntryType.Directory) {

                // Directories carry no file number and their path goes in ServerPath.
                CommandMessage cmd = new CommandMessage(FileTransferCommandType.PublishNewDirectory, SessionTarget.Default);

                String sourceFileName = item.getPath();
                String destFileName = sourceFileName.split(Pattern.quote(currentKey))[1];
                String destFilePath = remoteBasePath + destFileName;
                cmd.addParam(DataField.ServerPath, destFilePath); // no fileNumber needed


                sendCommand(cmd, false);

                if (transferMetadata != null) {
                    transferMetadata.setPath(item.getPath());

                    if (uploadCallback != null) {
                        uploadCallback.onTransferResult(CallbackStatus.Ok,
                                FileTransferCommandType.PublishNewDirectory,
                                transferMetadata);
                    } else {
                        Logging.error("SessionFiletransfer", "uploadNextFile : upload callback is null");
                    }
                } else {
                    Logging.error("SessionFiletransfer", "uploadNextFile: TransferMetadata is null");
                }

                ((List) uploadMap.get(key)).remove(0);

                // and recursive call
                uploadNextFile();
            } else {
                // Items of other types, such as drives, are skipped with an Abort for the current
                // file.
                Logging.error("SessionFiletransfer", "uploadNextFile(): selected file is no file or directory");
                uploadSkipFile();
                return;
            }

        } else {
            Logging.info("SessionFiletransfer", "uploadNextFile(): no more files to upload");

            // An empty queue ends the upload.
            uploadEnd();
        }
    }

    private void uploadSkipFile() {

        // SkipAllFiles false asks the partner to drop only the current file.
        CommandMessage cmd = new CommandMessage(FileTransferCommandType.Abort, SessionTarget.Default);
        cmd.addParam(DataField.SkipAllFiles, false);
        sendCommand(cmd, false);


        // update total processed bytes
        if( transferMetadata != null)
            transferMetadata.setProcessedBytes(transferMetadata.getFileSize() + transferMetadata.getFileStartBytes());
        else
            Logging.error("SessionFiletransfer", "uploadSkipFile: TransferMetadata");



        // Removing the head lets uploadNextFile pick the following item.
        if (uploadMap != null) {
            ((List) uploadMap.get(currentKey)).remove(0);
        } else {
            Logging.error("SessionFiletransfer", "uploadSkipFile: no upload map - skip removal");
        }

        // and recursive call
        uploadNextFile();
    }

    private void abortUpload() {

        CommandMessage cmd = new CommandMessage(FileTransferCommandType.Abort, SessionTarget.Default);
        // SkipAllFiles true ends the whole transfer on the partner's side.
        cmd.addParam(DataField.SkipAllFiles, true);
        sendCommand(cmd, false);

        // Clearing the queue ensures nothing else is uploaded after the abort.
        uploadMap.clear();

        uploadEnd();
    }


    private void handleReplyDelete(CommandMessage command) {
    }

    private void handleReplyRename(CommandMessage command) {


    }

    /**
     * Called when an error was received while receiving or sending TVClientCommands
     *
     * @param command
     */

    private void handleReplyError(CommandMessage command) {
        // Handles errors the flows did not consume, and all errors when no transfer is running.
        int error = command.getIntParam(DataField.ErrorType).value;

        if (error == FileTransferError.OperationDenied.getValue()) {
            Logging.error("SessionFiletransfer", "stateReplyError(): OperationDenied");

            // In case of an operation denied while processing a upload or download, the current running operation must be stopped
            if (direction == null) {
                SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ERROR_AUTHENTICATION);
            } else if (direction == FileOperation.Download || direction == FileOperation.Upload) {

                // check for downloadCallback
                if( downloadCallback != null)
                {
                    downloadCallback.onTransferResult(CallbackStatus.Error, null, null);
                    transferMetadata = null;
                    direction = null;
                    downloadCallback = null;
                }

                // or we end it here, when uploadCallback
                if (uploadCallback != null) {
                    uploadCallback.onTransferResult(CallbackStatus.Error, null, null);
                    // final cleanup here
                    uploadEnd();
                }
            }
        } else if (error == FileTransferError.ReadDirectory.getValue()) {
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_err_getdir);
            Logging.error("SessionFiletransfer", "stateReplyError(): getDir");
        } else if (error == FileTransferError.InvalidSessionId.getValue()) {
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_err_invalsession);
            Logging.error("SessionFiletransfer", "stateReplyError(): InvalidSessionId");
        } else if (error == FileTransferError.ReadDirectoryNoAccess.getValue()) {
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_err_getdiraccess);
            Logging.error("SessionFiletransfer", "stateReplyError(): ReadDirectoryNoAccess");
        } else if (error == FileTransferError.FileSystemError.getValue()) {
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_err_fserror);
            Logging.error("SessionFiletransfer", "stateReplyError(): FileSystemError");
        } else if (error == FileTransferError.ServerError.getValue()) {
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_err_servererror);
            Logging.error("SessionFiletransfer", "stateReplyError(): ServerError");
        } else {
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_err_other);
        }

        // Every error type also completes any pending listing request with Error and an empty
        // array.
        notifyCallback(CallbackStatus.Error, new FileItem[0]);


    }

    private void notifyCallback(CallbackStatus status, FileItem[] items) {
        // A no-op when nobody is waiting for a listing.
        if (listener != null)
            listener.onItemsReady(status, items);
    }

    /**
     * Called when we get an abort command
     *
     * @param command
     */
    private void handleAbort(CommandMessage command) {
        // Only informs the user; no transfer state is changed here.
        NotificationHelper.showToastResource(StringIds2.tv_filetransfer_session_abort);
    }

    /**
     * Called when get a reply from the GetContents command ... we get a list of
     * files from the server that reside in the directory that we wanted.
     *
     * @param command
     */
    private void handleReplyGetContents(CommandMessage command) {

        int sessionId = command.getIntParam(DataField.SessionId).value;

        // The reply's session id must equal 1001; otherwise the listener receives Error with an
        // empty list.
        if (sessionId != 1001 ){
            Logging.error("SessionFiletransfer", "stateReplyGetDir(): SessionIDs don't match");
            notifyCallback(CallbackStatus.Error, new FileItem[0]);
        } else {

            int fileCount = command.getIntParam(DataField.NumberOfFiles).value;
            // A count of zero or less answers Ok with an empty array and keeps the listener.
            if (fileCount > 0) {

                String directoryPath = command.getStringParam(DataField.Directory).value;
                byte[] byte_descriptions = command.getByteArrayParam(DataField.ListOfFiles).value;
                FileItem[] items = parseFileList(directoryPath, byte_descriptions, fileCount);

                // An empty directory path is the top-level listing, which is used to pick the
                // remote path style: every entry starting with "/" selects Mac, anything else,
                // e.g. "C:", selects Windows.
                if(directoryPath.equals(""))
                {
                    boolean isMac = true;
                    for(FileItem i : items)
                    {
                        if(!i.getPath().startsWith("/"))
                        {
                            isMac = false;
                            break;
                        }
                    }

                    if(isMac)
                        PathFormat.getInstance().setPlatform(PlatformType.Mac);
                    else
                        PathFormat.getInstance().setPlatform(PlatformType.Windows);
                }


                // The listener is cleared after a non-empty listing, so it receives a single
                // result.
                notifyCallback(CallbackStatus.Ok, items);
                listener = null;

            } else {
                notifyCallback(CallbackStatus.Ok, new FileItem[0]);
            }
        }
    }


    /**
     * Called when client sends a reply to a session request
     * called with both, accept and decline the session
     *
     * @param command
     */
    private void handleReplySession(CommandMessage command) {
        byte cmd = command.getCommandId();

        // reply_session

        if (cmd == FileTransferCommandType.ReplySession.getValue() ) {
            // start session

            // notify event hub
            EventHub.getInstance().triggerEvent( EventType.EVENT_FILETRANSFER_SESSION_STARTED );
            SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ACTION_FILETRANSFER_SESSION_STARTED);

            Logging.info("SessionFiletransfer", "stateReplySesssion(): start session");
        }

        // reject and decline session
        else if (cmd == FileTransferCommandType.EndSession.getValue() ) {


            EventHub.getInstance().triggerEvent(EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER );
            Logging.info("SessionFiletransfer", "stateReplySesssion(): Session ended");

            // Clearing sessionOpen allows requestSession to ask for a new session later.
            listener = null;
            sessionOpen = false;
        }
    }

    /**
     * Parses the data byte array for file entries and convert it into FileItems
     *
     * @param basePath
     * @param data the byte array that must be parsed
     * @param fileCount number of entries in data
     * @return Array of FileItems parsed from data
     */
    private FileItem[] parseFileList(String basePath, byte[] data, int fileCount) {
        // each entry: 11x4 Byte Integers, 260x2 Byte (WinAPI unicode) characters path, 14x2 Byte (WinAPI unicode) "8.3" name (unused)

        FileItem[] items = new FileItem[fileCount];

        // Each entry is 11 * 4 + 260 * 2 + 14 * 2 = 592 bytes, so data must hold fileCount * 592
        // bytes; ByteBuffer throws BufferUnderflowException when it runs short.
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        String currentPath = basePath;
        for (int i = 0; i < fileCount; ++i) {
            // Only the attributes word is kept; the ten reads after it just advance the buffer.
            int attributes = bb.getInt();
            bb.getInt(); // ftCreationTime
            bb.getInt(); // ftCreationTime
            bb.getInt(); // ftLastAccessTime
            bb.getInt(); // ftLastAccessTime
            bb.getInt(); // ftLastWriteTime
            bb.getInt(); // ftLastWriteTime
            bb.getInt(); // Size
            bb.getInt(); // Size
            bb.getInt(); // dwReserved0
            bb.getInt(); // dwReserved1

            char[] nameFull = new char[260];
            boolean lastCharHit = false;
            int charCount = 0;
            // All 260 characters are always read to keep the buffer aligned; characters after the
            // first NUL are ignored, e.g. "abc\0..." yields "abc".
            for (int j = 0; j < 260; ++j) {
                char c = bb.getChar();
                if (c == '\0')
                    lastCharHit = true;
                if (!lastCharHit) {
                    ++charCount;
                    nameFull[j] = c;
                }
            }

            char[] nameTrim = new char[charCount];
            for (int j = 0; j < charCount; ++j)
                nameTrim[j] = nameFull[j];

            char[] altNameFull = new char[14];
            lastCharHit = false;
            charCount = 0;
            // Read only to move the buffer past the 14-character field.
            for (int j = 0; j < 14; ++j) {
                char c = bb.getChar();
                if (c == '\0')
                    lastCharHit = true;
                if (!lastCharHit) {
                    ++charCount;
                    altNameFull[j] = c;
                }
            }

            EntryType fileType = EntryType.File;



            // The 0x2000000 bit is checked after the directory bit, so an entry with both becomes
            // a Drive.
            if ((attributes & 0x10) == 0x10) // FILE_ATTRIBUTE_DIRECTORY
                fileType = EntryType.Directory;
            if ((attributes & 0x2000000) == 0x2000000)
            {
                fileType = EntryType.Drive;
            }

            // The separator is appended once; afterwards currentPath ends with it. An empty base
            // path gets none, so top-level entries are just their names.
            if (!currentPath.equals("") && !currentPath.endsWith(pathConverter.getSeparator()))
                currentPath += pathConverter.getSeparator();


            // Items keep the raw attribute word alongside the derived type.
            items[i] = new FileItem(String.valueOf(nameTrim), currentPath + String.valueOf(nameTrim), fileType, FileSource.Remote, attributes );
        }

        return items;
    }


    /**
     * Called with the state of the connection; handles a disconnect
     *
     */
    @Override
    public void onError(SessionResult result)
    {
        // Only a disconnect is handled; it raises the closed-by-partner event and closes the
        // connection. Other results are ignored.
        if (result == SessionResult.Disconnected) {
            Logging.info("SessionFiletransfer", "Connection was closed.");
            EventHub.getInstance().triggerEvent(EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER);

            connection.close();
        }
    }

    /**
     * Sends a command with the own user information to the partner
     */
    @Override
    public void sendInfoCommand()
    {
        // Builds the TVCmdInfo reply from settings, account and device names, the statistics flag
        // and this session's participant identifier; it is sent once the partner's version is
        // accepted.
        Settings settings = Settings.getInstance();
        SessionProperties props = SessionManager.getInstance().getSessionProperties();

        CommandMessage logonCmd = new CommandMessage(TvCommandType.TVCmdInfo, SessionTarget.Default);

        logonCmd.addParam(SessionProperty.DyngateID, settings.getDyngateId());
        logonCmd.addParam(SessionProperty.DeviceDisplayName, HelperFuncs.getDeviceDescription());
        logonCmd.addParam(SessionProperty.AccountDisplayName, HelperFuncs.getLoggedInAccountName());
        logonCmd.addParam(SessionProperty.Version, settings.getVersion());
        logonCmd.addParam(SessionProperty.OperatingSystem, settings.getOperatingSystem());
        logonCmd.addParam(SessionProperty.SendStatistics, props.sendStatistics);

        // Add session identification information
        ParticipantIdentifier identifer = getStreamRegistry().getParticipantIdentifier();
        logonCmd.addParam(SessionProperty.ParticipantIdentifier, identifer.getValue());
        Logging.info("SessionFiletransfer", "*** own ParticipantIdentifier: " + identifer.getDynGateID() + " - " + identifer.getSessionID());

        sendCommand(logonCmd, false);
    }

    /**
     * Called on TVCmdWindowsSessionInfo; requests the file transfer session
     *
     * @param command
     */
    private void handleConnectionEstablished(CommandMessage command)
    {
        // Reports the established connection, then asks the partner for a file-transfer session.
        SessionManager.getInstance().onConnectionEvent(connection.sessionId, SessionStatusCode.ACTION_FILETRANSFER_CONNECTION_ESTABLISHED);
        requestSession();
    }

    /**
     * Called on TVCmdSendAccessControl, which contains all access rights of the partner
     *
     * @param command
     */
    private void handleAccessControl(CommandMessage command)
    {
        // Refreshes the stored access rights; only the confirmation-required and denied cases show
        // a message, and nothing here blocks the session.
        accessControl.update(command);

        if (accessControl.getAccess(AccessControlType.FileTransferAccess) == AccessDecision.AfterConfirmation)
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_access_confirm);
        if (accessControl.getAccess(AccessControlType.FileTransferAccess) == AccessDecision.Denied)
            NotificationHelper.showToastResource(StringIds2.tv_filetransfer_access_denied);
    }

    /**
     * Sets up the file-transfer download case, sends the first command ... this starts the download
     * action
     *
     * @param filePath
     * @param serverPaths
     * @param callback
     */
    public void startDownload(String filePath, String serverPaths, TransferCallback callback) {


        // Only one transfer at a time: a running upload or download makes the new request fail at
        // once with Error and null arguments.
        if( direction != null ) // direction indicates the current running action
        {
            Logging.error("SessionFiletransfer", "startDownload: cannot start download - other operation is running");
            callback.onTransferResult(CallbackStatus.Error, null, null);
        }
        else {
            // Callback and direction are set before sending, so the partner's
            // ReplyBeginFileTransfer is routed to the download flow.
            downloadCallback = callback;
            direction = FileOperation.Download;

            // send the commands
            CommandMessage cmd = new CommandMessage(FileTransferCommandType.RequestOutgoingTransfer, SessionTarget.Default);
            // filePath is sent as the Directory parameter and serverPaths as the FileList.
            cmd.addParam(DataField.Directory, filePath);
            cmd.addParam(DataField.FileList, serverPaths);
            sendCommand(cmd, false);
        }
    }

    /**
     * Displays the file-exists dialog and waits for the answer.
     *
     * @param showResume
     * @return Dialog result (0 = skip, 1 = overwrite, 2 = resume)
     */

    private int showFileExistsDialog(boolean showResume) {

        DialogBinder binder = DialogServiceLocator.getService();

        fileDialog = binder.getDialog();
        fileDialog.setCancelable(false);
        // For uploads this is the local path set by uploadNextFile, and the dialog shows its file
        // name as the title.
        String localPath = transferMetadata.getPath();
        fileDialog.setTitle(LocalFileHandler.getInstance().getFileName(localPath));
        fileDialog.setMessageRes(StringIds2.tv_filetransfer_dialog_file_exists_header);

        // override
        fileDialog.setPositiveRes(StringIds2.tv_filetransfer_dialog_file_exists_override);
        // Each button is bound under the name of the matching public listener field together with
        // the dialog result it answers.
        binder.bindInstanceListener(this, new DialogKey("fileExistsOverride", fileDialog.build(), DialogResult.Positive));

        fileDialog.setNegativeRes(StringIds2.tv_filetransfer_dialog_file_exists_skip);
        binder.bindInstanceListener(this, new DialogKey("fileExistsSkip", fileDialog.build(), DialogResult.Negative));

        // resume
        if (showResume) {
            fileDialog.setNeutralRes(StringIds2.tv_filetransfer_dialog_file_exists_resume);
            binder.bindInstanceListener(this, new DialogKey("fileExistsResume", fileDialog.build(), DialogResult.Neutral));
        }


        // A SessionCloseTask is queued on the main executor before this thread starts waiting.
        ExecutorType.MAIN.submit(new SessionCloseTask(this));

        // wait for the dialog answer
        synchronized (waitLock) {
            try {
                waitLock.wait();
            } catch (InterruptedException e) {
                Logging.error("SessionFiletransfer", "showAskDialogModal(): Interrupt Exception on waiting.");
                // An interrupt dismisses the dialog and returns 4, which matches no answer case in
                // the caller's switch.
                dialogResult = 4;
                fileDialog.dismiss();

            }
        }

        return dialogResult;
    }



}
