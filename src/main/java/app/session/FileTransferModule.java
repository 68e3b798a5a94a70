/*
 * Serves a remote peer's file-transfer commands against the local file system. handleTvCommand
 * offers each command first to the download or upload processor while transferMode is set, and
 * otherwise to one-off handlers for session setup, listing, create, rename, delete and transfer
 * requests. A download request fills pendingFiles, expanding directories. downloadNextFile then
 * announces the head entry, and downloadFileChunk streams it in 81920-byte pieces, sending one
 * more piece each time the peer's next chunk command arrives. An upload request switches to Upload
 * mode, after which createUploadFile opens each announced file and writeUploadChunk appends to it.
 * The streams, activeFile, fileIndex and the chunk counters carry state between commands, and
 * errors go out through sendError, which also raises a file-transfer event.
 */
package app.session;

import android.os.Environment;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileTransferModule extends RsModule
{
	/**
	 * Queue of the running download. The head at index 0 is the entry being announced or sent. The
	 * EOF, skip, abort and failure paths remove index 0 before calling downloadNextFile.
	 */
	private List<FileItem> pendingFiles;
	/**
	 * Number given to each announced download entry. It is incremented before use, so the first
	 * file or directory gets 1, and it is reset to 0 when an upload starts and in endDownload.
	 */
	private int fileIndex;
	/**
	 * Path and size from the peer's latest upload announcement. An Error reply with a resume type
	 * reopens this same path through createUploadFile.
	 */
	private String uploadTargetPath = "";
	private long uploadSize = 0;
	/**
	 * Stream of the file currently sent to the peer, opened lazily by downloadFileChunk or
	 * tryResumeDownload and closed before the next entry is announced.
	 */
	private PathedFileInputStream downloadStream = null;
	/**
	 * Stream of the file currently received. It is closed and nulled before another file is
	 * opened, at upload end and at session end.
	 */
	private PathedFileOutputStream uploadStream = null;
	/**
	 * Set to Download or Upload by the request handlers. While it is set, a new transfer request
	 * of either kind is refused and the matching processor sees commands first.
	 */
	private FileOperation transferMode; // null while no transfer is running
	/**
	 * Entry that downloadNextFile last took from the head of pendingFiles. The chunk and resume
	 * methods open it when no stream is open yet.
	 */
	private FileItem activeFile;
	/**
	 * Once an OverwriteAll reply sets this, later files of the same upload are created with
	 * overwrite. It is reset when an upload starts.
	 */
	private boolean overwriteAll;
	/**
	 * Together with chunkCounter this only thins the debug log. The counter counts chunk commands
	 * since the last file start, and a line is logged whenever it reaches 2^chunkRound, that is at
	 * chunks 1, 2, 4, 8 and so on.
	 */
	private int chunkRound;
	private int chunkCounter;

	public FileTransferModule()
	{
		super(ModuleType.Filetransfer, 1L);
	}

	@Override
	protected boolean canStart()
	{
		// Access control decides here. Only when file-transfer access is granted is the current
		// session started; otherwise the denial reason is recorded before returning false.
		if (hasFileTransferAccess())
		{
			SessionManager.getCurrentSession().start();
			return true;
		}
		Logging.error("ModuleFiletransfer", "Start not allowed because of access controls");
		setErrorReason(ModuleErrorReason.DeniedByAccessControl);
		return false;
	}

	private boolean hasFileTransferAccess()
	{
		return isAccessAllowed(AccessControlType.FileTransferAccess);
	}

	@Override
	protected boolean canStop()
	{
		// We can stop whenever we want
		return true;
	}

	@Override
	protected boolean canInitialize()
	{
		return true;
	}

	@Override
	public boolean handleRsCommand(RemoteSupportBCommand command)
	{
		return super.handleRsCommand(command);
	}

	@Override
	public boolean handleTvCommand(CommandMessage msgItem)
	{
		boolean result = false;
		// An FTCmdEmpty code is rejected with false before any processor or handler sees the
		// message.
		FileTransferCommandType cmdId = FileTransferCommandType.fromCode(msgItem.getCommandCode());

		if (cmdId == FileTransferCommandType.FTCmdEmpty)
		{
			return false;
		}

		// The transfer processors get the first chance at every command, but only while their mode
		// is active. Commands the active processor does not list fall through to the switch.
		if (processDownloadCommand(msgItem, cmdId))
			result = true;
		else if (processUploadCommand(msgItem, cmdId))
			result = true;
		else
		{
			// Each handler below returns true, even when it refused the request or failed, so only
			// the default case leaves result false.
			switch (cmdId)
			{
				case RequestSession:
				case ReplySession:
					result = handleSession(msgItem);
					break;
				case RequestGetContents:
				case ReplyGetContents:
					result = handleGetContents(msgItem);
					break;
				case Abort:
					result = handleAbort(msgItem);
					break;
				case Error:
					result = handleError(msgItem);
					break;
				case EndSession:
					result = handleEndSession(msgItem);
					break;
				// RequestOutgoingTransfer sends local files to the peer (the download path), and
				// RequestIncomingTransfer receives files from it (the upload path).
				case RequestOutgoingTransfer:
					result = handleDownloadRequest(msgItem);
					break;
				case RequestIncomingTransfer:
					result = handleUploadRequest(msgItem);
					break;
				case RequestCreateDirectory:
				case ReplyCreateDirectory:
					result = handleCreateDirectory(msgItem);
					break;
				case RequestRename:
				case ReplyRename:
					result = handleRename(msgItem);
					break;
				case RequestDelete:
				case ReplyDelete:
					result = handleDelete(msgItem);
					break;
				default:
					// Unknown TVCommand
					Logging.debug("ModuleFiletransfer", "unexpected TVCommand " + msgItem.getCommandType());
					break;
			}
		}
		return result;
	}

	//
	// Internal File transfer Statemachine implementation
	//

	private boolean handleDelete(CommandMessage msgItem)
	{
		if (checkSessionId(msgItem))
		{
			// FileList holds the names separated by \001\001, and Directory is the prefix that
			// splitFileList joins to each name to build its path.
			EmptyResultString fileListField = msgItem.getStringField(DataField.FileList);
			String directory = fileListField.size > 0 ? (String) fileListField.value : "";
			EmptyResultString directoryField = msgItem.getStringField(DataField.Directory);
			String parentDir = directoryField.size > 0 ? (String) directoryField.value : "";

			FileItem[] items = splitFileList(parentDir, directory);
			if (items == null)
			{
				// Error:
				Logging.error("ModuleFiletransfer", "no files to delete");
				sendError(FileTransferError.NoFiles, 2, null);
			}
			else
			{
				// Each item gets three ReplyDelete notices: started, deleting with its path, and
				// finished. A failed delete adds an Error message carrying the ReplyDelete code
				// before the finished notice, which goes out either way.
				for (FileItem item : items)
				{
					CommandMessage cmdReply1 = new CommandMessage(FileTransferCommandType.ReplyDelete, SessionTarget.SESSION1);
					cmdReply1.setField(DataField.Message, FileTransferState.DeletionStarted.getValue());
					sendMessage(cmdReply1);

					CommandMessage cmdReply2 = new CommandMessage(FileTransferCommandType.ReplyDelete, SessionTarget.SESSION1);
					cmdReply2.setField(DataField.Message, FileTransferState.DeletingFile.getValue());
					cmdReply2.setField(DataField.FilePath, item.getPath());
					sendMessage(cmdReply2);

					boolean deleteResult = LocalFileHandler.getInstance().deleteFile(item.getPath());
					if (deleteResult)
					{
						// Notify user:
						triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_file_deleted, item.getPath());
						Logging.info("ModuleFiletransfer", "Delete local file \"" + item.getPath() + "\"");
					}
					else
					{
						// Error:
						CommandMessage cmdReplyErr = new CommandMessage(FileTransferCommandType.Error, SessionTarget.SESSION1);
						cmdReplyErr.setField(DataField.Message, (int) FileTransferCommandType.ReplyDelete.getValue());
						sendMessage(cmdReplyErr);
					}

					CommandMessage cmdReply3 = new CommandMessage(FileTransferCommandType.ReplyDelete, SessionTarget.SESSION1);
					cmdReply3.setField(DataField.Message, FileTransferState.DeletionFinished.getValue());
					sendMessage(cmdReply3);
				}
			}
		}
		// True is returned even when the session id is rejected, because checkSessionId has
		// already sent the error to the peer.
		return true;
	}

	private boolean handleRename(CommandMessage msgItem)
	{
		if (checkSessionId(msgItem))
		{
			EmptyResultString directoryField = msgItem.getStringField(DataField.Directory);
			String directory = directoryField.size > 0 ? (String) directoryField.value : "";

			EmptyResultString oldPathField = msgItem.getStringField(DataField.OldPath);
			String oldPath = oldPathField.size > 0 ? (String) oldPathField.value : "";
			EmptyResultString newPathField = msgItem.getStringField(DataField.NewPath);
			String newPath = "";
			if (newPathField.size > 0)
				newPath = (String) newPathField.value;

			// The source path is directory and oldPath joined without an added separator, so
			// Directory is used exactly as sent. The new name is passed on its own.
			boolean renameResult = LocalFileHandler.getInstance().renameFile(directory + oldPath, newPath);
			if (!renameResult)
			{
				// Error:
				sendError(FileTransferError.ServerError, 123, null);
			}
			else
			{
				Logging.info("ModuleFiletransfer", "Rename local file \"" + directory + oldPath + "\" to \"" + directory + newPath + "\"");

				CommandMessage cmdReply1 = new CommandMessage(FileTransferCommandType.ReplyRename, SessionTarget.SESSION1);
				cmdReply1.setField(DataField.Directory, directory);
				cmdReply1.setField(DataField.OldPath, oldPath);
				cmdReply1.setField(DataField.NewPath, newPath);
				// The reply echoes the three received fields unchanged.
				sendMessage(cmdReply1);
			}
		}
		return true;
	}

	private boolean handleCreateDirectory(CommandMessage msgItem)
	{
		if (checkSessionId(msgItem))
		{
			EmptyResultString serverPathField = msgItem.getStringField(DataField.ServerPath);
			// A missing or empty ServerPath is answered with InvalidPath and an empty path string.
			if (serverPathField.size > 0)
			{
				String serverPath = (String) serverPathField.value;
				boolean dlResult = LocalFileHandler.getInstance().createDirectory(serverPath);
				if (!dlResult)
				{
					// Error:
					Logging.error("ModuleFiletransfer", "creation of directory failed");
					sendError(FileTransferError.CreateDirectoryFailed, 82, serverPath);
				}
				else
				{  // Send reply:
					// Notify user:
					triggerRsInfo(RsInfoLevel.MajorNews, NotificationKind.FileReceived, StringIds3.tv_rs_event_directory_created, serverPath);
					Logging.info("ModuleFiletransfer", "Create local folder \"" + serverPath + "\"");
					CommandMessage cmdReply1 = new CommandMessage(FileTransferCommandType.RequestCreateDirectory, SessionTarget.SESSION1);
					cmdReply1.setField(DataField.ServerPath, serverPath);
					sendMessage(cmdReply1);
				}
			}
			else
			{
				Logging.error("ModuleFiletransfer", "no serverpath set");
				sendError(FileTransferError.InvalidPath, 3, "");
			}
		}
		return true;
	}

	private boolean handleUploadRequest(CommandMessage msgItem)
	{
		// Upload
		if (transferMode == null)
		{
			EmptyResultString serverPathField = msgItem.getStringField(DataField.ServerPath);
			String serverPath = "";
			if (serverPathField.size > 0)
				serverPath = (String) serverPathField.value;

			// The target ServerPath must already exist locally. A missing field leaves "", which
			// is passed to fileExists as it stands.
			boolean localPathExists = LocalFileHandler.getInstance().fileExists(serverPath);
			if (localPathExists)
			{
				// Per-upload state is reset here. Upload chunks carry their own FileNumber, so
				// fileIndex is only cleared.
				transferMode = FileOperation.Upload;
				overwriteAll = false;
				uploadTargetPath = "";
				fileIndex = 0;

				// tell Client to start upload
				sendMessage(new CommandMessage(FileTransferCommandType.RequestOutgoingTransfer, SessionTarget.SESSION1));
			}
			else
			{
				// ERROR: path does not exist
				sendError(FileTransferError.InvalidPath, 3, serverPath);
				Logging.error("ModuleFiletransfer", "stateRequestFiles: path did not exist");
			}
		}
		else
			Logging.error("ModuleFiletransfer", "stateRequestFiles: cannot start upload - other operation is running");
		return true;
	}

	private boolean handleDownloadRequest(CommandMessage msgItem)
	{
		if (transferMode == null)
		{
			EmptyResultString directoryField = msgItem.getStringField(DataField.Directory);
			String directory = "";
			if (directoryField.size > 0)
				directory = (String) directoryField.value;

			// The Directory value must exist locally; it is also the literal prefix of every
			// listed name.
			boolean localDirExists = LocalFileHandler.getInstance().fileExists(directory);
			if (localDirExists)
			{
				EmptyResultString fileListField = msgItem.getStringField(DataField.FileList);
				String fileList = "";
				if (fileListField.size > 0)
					fileList = (String) fileListField.value;

				FileItem[] fileItems = splitFileList(directory, fileList);

				if (fileItems == null)
				{
					// Error:
					Logging.error("ModuleFiletransfer", "stateRequestFiles: no files to send");
					sendError(FileTransferError.NoFiles, 2, null);
				}
				else
				{
					// transferMode is set before any reply goes out, so the peer's following chunk
					// and file commands are routed to processDownloadCommand.
					pendingFiles = new ArrayList<FileItem>();
					Collections.<FileItem>addAll(pendingFiles, fileItems);
					transferMode = FileOperation.Download;
					fileIndex = 0;
					sendMessage(new CommandMessage(FileTransferCommandType.ReplyBeginFileTransfer, SessionTarget.SESSION1));

					// collect files
					List<FileItem> files = new ArrayList<FileItem>();
					Collections.<FileItem>addAll(files, fileItems);
					// The loop walks a separate copy, so removing directory entries from
					// pendingFiles does not shift the indexes being iterated. Each directory is
					// replaced by whatever collectFiles adds for its path.
					for (int index = 0; index < files.size(); ++index)
					{
						FileItem currentFile = files.get(index);
						if (currentFile.getEntryType() == EntryType.Directory)
						{
							// remove directory from pending files
							pendingFiles.remove(currentFile);
							// add sub directories
							LocalFileHandler.getInstance().collectFiles(currentFile.getPath(), pendingFiles);
						}
					}

					// The status reports how many entries are queued and the sum of their
					// File.length values. For example, files of 100 and 250 bytes give
					// NumberOfFiles 2 and NumberOfBytes 350.
					CommandMessage cmdReply2 = new CommandMessage(FileTransferCommandType.ReplyFileRecursionStatus, SessionTarget.SESSION1);
					cmdReply2.setField(DataField.FileSumFinished, false);
					cmdReply2.setField(DataField.NumberOfFiles, pendingFiles.size());
					long size = 0;
					for (int item = 0; item < pendingFiles.size(); item++)
						size += new File(pendingFiles.get(item).getPath()).length();
					cmdReply2.setField(DataField.NumberOfBytes, size);
					sendMessage(cmdReply2);

					// start download
					downloadNextFile();
				}
			}
			else
			{
				// ERROR: path does not exist
				sendError(FileTransferError.InvalidPath, 161, directory);
				Logging.error("ModuleFiletransfer", "stateRequestFiles: path did not exist");
			}
		}
		else
			Logging.error("ModuleFiletransfer", "stateRequestFiles: cannot start download - other operation is running");
		return true;
	}

	private boolean handleEndSession(CommandMessage msgItem)
	{
		// Closes whichever streams are open and fires Finished for each. transferMode and
		// pendingFiles are not touched here.
		if (uploadStream != null)
		{
			try
			{
				triggerFileTransferEvent(TransferEvent.Finished, uploadStream.getPath());
				uploadStream.close();
			}
			catch (IOException e)
			{
				Logging.error("ModuleFiletransfer", "stateEndSession(): ReplyEndFileTransfer can't close FileOutputStream");
			}
			uploadStream = null;
		}
		if (downloadStream != null)
		{
			try
			{
				triggerFileTransferEvent(TransferEvent.Finished, downloadStream.getPath());
				downloadStream.close();
			}
			catch (IOException e1)
			{
				Logging.error("ModuleFiletransfer", "stateEndSession(): ReplyEndFileTransfer can't close FileInputStream");
			}
			downloadStream = null;
		}

		return true;
	}

	private boolean handleError(CommandMessage msgItem)
	{
		Logging.info("ModuleFiletransfer", "stateReplyError(): received Error but ignored it");
		return true;
	}

	private boolean handleAbort(CommandMessage msgItem)
	{
		// Only the mode is cleared. Open streams stay open until a later create, session end or
		// endDownload closes them.
		transferMode = null;

		return true;
	}

	private boolean handleGetContents(CommandMessage msgItem)
	{
		// client tries to change directory
		if (checkSessionId(msgItem))
		{
			EmptyResultString directoryField = msgItem.getStringField(DataField.Directory);
			String directory = "";
			if (directoryField.size > 0)
				directory = (String) directoryField.value;

			// normalize backslashes to the local separator
			directory = directory.replace('\\', File.separatorChar);

			// empty or unreadable path: resolve its first segment against the root entries
			if ((directory.isEmpty()) || (!(new File(directory)).canRead()))
			{
				List<FileItem> roots = LocalFileHandler.getInstance().getRootEntries();
				String rootNonUnique = "";
				if (directory.contains("/"))
					rootNonUnique = directory.substring(0, directory.indexOf("/"));
				directory = "";
				// find unique names of the roots
				for (FileItem root : roots)
				{
					if (rootNonUnique.equals(root.getName()))
					{
						directory = root.getPath();
						directory += "/";
						break;
					}
				}
			}

			// storage roots map to the empty root listing
			else if (directory.equals("") || 
					 directory.equals(Environment.getExternalStorageDirectory().getAbsolutePath()) || 
					 directory.equals("/mnt/") || directory.equals("/storage/"))
			{
				directory = "";
			}

			// request directory to list, the callback sends the result
			LocalFileHandler.getInstance().listDirectory(directory, new DirectoryListingCallback(this, directory));
		}
		return true;
	}

	private boolean handleSession(CommandMessage msgItem)
	{
		// check session id and echo the client's version
		if (checkSessionId(msgItem))
		{
			// A missing Version field is echoed as 0. SessionACL lists the operations offered to
			// the peer.
			IntValue versionField = msgItem.getIntField(DataField.Version);
			int version = 0;
			if (versionField.kind > 0)
				version = versionField.value;

			// send our response
			CommandMessage cmdReply = new CommandMessage(FileTransferCommandType.ReplySession, SessionTarget.SESSION1);
			cmdReply.setField(DataField.SessionACL, "download,upload,newfolder,newfile,delete,seek");
			cmdReply.setField(DataField.Version, version);
			sendMessage(cmdReply);
		}
		return true;
	}

	// File transfer Statemachine implementation for uploading files (client sends)
	private boolean processUploadCommand(CommandMessage msgItem, FileTransferCommandType cmdId)
	{
		boolean result = false;
		// Outside Upload mode this returns false, so handleTvCommand tries the download
		// processor's result and then its own switch. A bad session id returns true, because the
		// error has already been sent.
		if (transferMode == FileOperation.Upload)
		{
			if (!checkSessionId(msgItem))
				return true;

			switch (cmdId)
			{
				case ReplyBeginFileTransfer:
					Logging.info("ModuleFiletransfer", "processUploadFileTransferCommands(): ReplyBeginFileTransfer");
					break;
				case ReplyFileRecursionStatus:
					Logging.info("ModuleFiletransfer", "processUploadFileTransferCommands(): ReplyFileRecursionStatus");
					break;
				// The new directory path comes from ServerPath and is created with mkdirs by
				// createDirectory.
				case PublishNewDirectory:
				{
					EmptyResultString serverPathField = msgItem.getStringField(DataField.ServerPath);
					String path = (String) serverPathField.value;
					createDirectory(path);
					break;
				}
				// Each announced file resets the chunk counters. Its path and size are stored for
				// the resume handling in the Error case, and overwriteAll is passed so an earlier
				// OverwriteAll reply still applies.
				case RequestNewFile:
				case PublishNewFile:
				{
					Logging.info("ModuleFiletransfer", "processUploadFileTransferCommands(): RequestNewFile");
					chunkRound = 0;
					chunkCounter = 0;
					EmptyResultString filePathField = msgItem.getStringField(DataField.FilePath);
					String filePath = (String) filePathField.value;
					LongValue sizeField = msgItem.getLongField(DataField.Size);
					uploadSize = sizeField.value;
					uploadTargetPath = filePath;
					createUploadFile(filePath, overwriteAll, false, uploadSize);
					break;
				}
				// The FileNumber from the message is echoed in the acknowledgement. A null payload
				// is written as zero bytes and is still acknowledged.
				case AcknowledgeFileChunk:
				case PublishFileChunk:
				{
					chunkCounter++;
					double realPow = Math.pow(2, chunkRound);
					if (realPow == chunkCounter)
					{
						chunkRound++;
						Logging.debug("ModuleFiletransfer", "processUploadFileTransferCommands(): PublishFileChunk");
					}

					IntValue fileNumberField = msgItem.getIntField(DataField.FileNumber);
					int fileNumber = fileNumberField.value;

					TypedValue dataField = msgItem.getTypedField(DataField.Data);
					byte[] chunk = (byte[]) dataField.payload;
					if (chunk == null)
						chunk = new byte[0];
					writeUploadChunk(chunk, fileNumber);
					break;
				}
				case ReplyEndFileTransfer:
					Logging.info("ModuleFiletransfer", "processUploadFileTransferCommands(): ReplyEndFileTransfer");
					finishUpload();
					break;
				// When SkipAllFiles is set (mode above 0) without exclusive, the Abort is ignored
				// and the upload keeps running. In every other case, including a missing flag, the
				// upload is closed and the mode cleared.
				case Abort:
				{
					ConnectionFlag skipAllFlagField = msgItem.getFlagField(DataField.SkipAllFiles);
					if (skipAllFlagField.mode > 0 && !skipAllFlagField.exclusive)
						break;
					finishUpload();
					break;
				}
				// This Error carries the peer's answer to the FileAlreadyExists error from
				// createUploadFile. A missing ResumeType defaults to the None code.
				case Error:
					Logging.info("ModuleFiletransfer", "processUploadFileTransferCommands(): Error");

					int resumeType = FileConflictPolicy.None.getValue();
					IntValue resumeTypeField = msgItem.getIntField(DataField.ResumeType);
					if (resumeTypeField.kind > 0)
						resumeType = resumeTypeField.value;

					// Overwrite reopens the stored path truncated. OverwriteAll does the same and
					// also sets overwriteAll for later files. Resume reopens in append mode and
					// reports the current length as the offset. Skip and SkipAll only log and send
					// nothing.
					if (resumeType == FileConflictPolicy.Overwrite.getValue())
						createUploadFile(uploadTargetPath, true, false, uploadSize);
					else if (resumeType == FileConflictPolicy.OverwriteAll.getValue())
					{
						overwriteAll = true;
						createUploadFile(uploadTargetPath, overwriteAll, false, uploadSize);
					}
					else if (resumeType == FileConflictPolicy.Resume.getValue())
						createUploadFile(uploadTargetPath, false, true, uploadSize);
					else if (resumeType == FileConflictPolicy.Skip.getValue())
					{
						// we skip the file - ignore
						Logging.info("ModuleFiletransfer", "Skip file");
					}
					else if (resumeType == FileConflictPolicy.SkipAll.getValue())
					{
						// we skip all files - ignore
						Logging.info("ModuleFiletransfer", "Skip all files");
					}
					else
					{
						// Unhandled resume type - ignore
						Logging.info("ModuleFiletransfer", "processUploadFileTransferCommands(): unhandled resumetype in Error");
					}

					break;
				// Unlisted commands return false, so handleTvCommand's switch handles them, for
				// example a RequestSession arriving during an upload.
				default:
					Logging.error("ModuleFiletransfer", "processUploadFileTransferCommands(): Default ID: " + (int) msgItem.getCommandCode());
					return result;
			}
			result = true;
		}
		return result;
	}

	// File transfer Statemachine implementation for downloading files (client receives)
	private boolean processDownloadCommand(CommandMessage msgItem, FileTransferCommandType cmdId)
	{
		boolean result = false;
		// Outside Download mode this returns false. A bad session id returns true, because
		// checkSessionId has already answered.
		if (transferMode == FileOperation.Download)
		{
			if (!checkSessionId(msgItem))
				return true;

			switch (cmdId)
			{
				// Each chunk command from the peer pulls the next 81920-byte piece, so the peer
				// paces the download one chunk at a time.
				case PublishFileChunk:
				case AcknowledgeFileChunk:
					chunkCounter++;
					double realPow = Math.pow(2, chunkRound);
					if (realPow == chunkCounter)
					{
						chunkRound++;
						Logging.debug("ModuleFiletransfer", "processDownloadFileTransferCommands(): receivedFilePackage");
					}

					// continue with next file chunk
					downloadFileChunk(false);
					break;
				case ReplyEndFileTransfer:
					Logging.info("ModuleFiletransfer", "processDownloadFileTransferCommands(): replyEndFiletransfer");
					endDownload();
					break;
				// The head entry is dropped. If SkipAllFiles is set with exclusive, the whole
				// download ends; otherwise the next entry is announced.
				case Abort:
				{	// client does not allow to send current file, send next file
					boolean terminateAll[] = new boolean[1];

					ConnectionFlag skipAllFlagField = msgItem.getFlagField(DataField.SkipAllFiles);
					terminateAll[0] = skipAllFlagField.mode > 0 ? skipAllFlagField.exclusive : false;

					Logging.debug("ModuleFiletransfer", "processDownloadFileTransferCommands(): Abort received while uploading. Ignored. ");
					pendingFiles.remove(0);
					if (terminateAll[0])
						endDownload();
					else
						downloadNextFile();
					break;
				}
				// In download mode an Error is only logged, and the transfer waits for the peer's
				// next command.
				case Error:
					Logging.info("ModuleFiletransfer", "processDownloadFileTransferCommands(): Error");
					break;
				// This is the peer's answer to the RequestNewFile sent by downloadNextFile.
				// SkipAll ends the download, and Overwrite or OverwriteAll sends the first chunk
				// from the start. Resume or ResumeAll sends from the peer's offset when CRC and
				// offset check out, and otherwise from the start with RevertItem set. Any other
				// policy drops the file and announces the next one.
				case RequestNewFile:
				case PublishNewFile:
				{
					Logging.info("ModuleFiletransfer", "processDownloadFileTransferCommands(): replyNewFile");

					IntValue resumeTypeField = msgItem.getIntField(DataField.ResumeType);
					FileConflictPolicy resumeType = FileConflictPolicy.fromCode(resumeTypeField.value);

					if (resumeType == FileConflictPolicy.SkipAll)
						endDownload();
					else if (resumeType == FileConflictPolicy.Overwrite || resumeType == FileConflictPolicy.OverwriteAll)
						downloadFileChunk(false);
					else if (resumeType == FileConflictPolicy.Resume || resumeType == FileConflictPolicy.ResumeAll)
					{
						IntValue checksumField = msgItem.getIntField(DataField.CRC);
						int checksum = checksumField.value;

						LongValue offsetField = msgItem.getLongField(DataField.Offset);
						long startPosition = offsetField.value;

						if (tryResumeDownload(checksum, startPosition))
							downloadFileChunk(false);
						else
							downloadFileChunk(true);
					}
					else
					{
						pendingFiles.remove(0);
						downloadNextFile();
					}
					// The counters are reset after the first chunk of the new file has already
					// been sent.
					chunkRound = 0;
					chunkCounter = 0;
					break;
				}
				default:
					return result;
			}
			result = true;
		}
		return result;
	}

	/**
	 * A message is accepted only when its SessionId field is present and equals 1001. A missing or
	 * different id sends InvalidSessionId to the peer and returns false.
	 */
	private boolean checkSessionId(CommandMessage msgItem)
	{
		boolean ok = false;

		IntValue sessionIdField = msgItem.getIntField(DataField.SessionId);
		if (sessionIdField.kind == 0)
		{
			Logging.error("ModuleFiletransfer", "checkSessionId(): no session id");

			sendError(FileTransferError.InvalidSessionId, 0, null);
		}
		else if (sessionIdField.value != 1001)
		{
			Logging.error("ModuleFiletransfer", "checkSessionId(): wrong session id");

			sendError(FileTransferError.InvalidSessionId, 0, null);
		}
		else
		{
			ok = true;
		}
		return ok;
	}

	/**
	 * The list is split on a "\001\001" separator, and the last segment (what follows the final
	 * separator) is always discarded, so "a\001\001b\001\001" yields items a and b. An empty
	 * string splits to one element and gives null, and so does a single empty name before the
	 * separator. Callers treat null as "no files".
	 */
	private FileItem[] splitFileList(String dir, String fileList)
	{
		// split file list into files
		FileItem[] fileItems = null;
		String[] filenameArray = fileList.split("\001\001", -1);
		if ((filenameArray != null) && (filenameArray.length >= 2) && (!((filenameArray.length == 2) && (filenameArray[0].equals("")))))
		{
			fileItems = new FileItem[filenameArray.length - 1]; // the last file name will be ignored

			int index = 0;
			while (index < fileItems.length)
			{
				// dir is a literal prefix with no separator added: dir "/sdcard/" and name "a.txt"
				// give the path "/sdcard/a.txt".
				fileItems[index] = new FileItem(filenameArray[index], dir + filenameArray[index]);
				index++;
			}
		}
		return fileItems;
	}

	/**
	 * ErrorType is always set. LastError is added only when nonzero, so the 0 passed by
	 * checkSessionId is left out. ServerPath is added whenever it is not null, so "" is sent but
	 * null is not.
	 */
	void sendError(FileTransferError ftError, long lastError, String serverPath)
	{
		// send Error to Client
		CommandMessage cmdReplyErr = new CommandMessage(FileTransferCommandType.Error, SessionTarget.SESSION1);
		cmdReplyErr.setField(DataField.ErrorType, ftError.getValue());

		if (lastError != 0)
			cmdReplyErr.setField(DataField.LastError, (int) lastError);

		if (serverPath != null)
			cmdReplyErr.setField(DataField.ServerPath, serverPath);

		sendMessage(cmdReplyErr);

		// The Error event uses the same path. A null path makes triggerFileTransferEventWithSizes
		// log a warning and leave the file key out.
		triggerFileTransferEvent(TransferEvent.Error, serverPath);
	}

	private void sendMessage(CommandMessage cmd)
	{
		sendTvCommand(cmd);
	}

	private void createDirectory(String path)
	{
		// create directory
		File dir = new File(path);
		// File.mkdirs returns false whenever nothing was created, including when the directory
		// already exists, and that result takes the error branch.
		boolean mkDirResult = dir.mkdirs();

		if (!mkDirResult)
		{
			Logging.error("ModuleFiletransfer", "uploadCreateDir(): creating Dir failed");
			sendError(FileTransferError.CreateDirectoryFailed, 82, dir.getAbsolutePath());
		}
		else
		{
			// notify user
			triggerRsInfo(RsInfoLevel.MajorNews, NotificationKind.FileReceived, StringIds3.tv_rs_event_directory_created, path);
		}
	}

	private void createUploadFile(String path, boolean overwriteAll, boolean resume, long totalTransferSize)
	{
		// close old stream
		if (uploadStream != null)
		{
			try
			{
				triggerFileTransferEvent(TransferEvent.Finished, uploadStream.getPath());
				uploadStream.close();
			}
			catch (IOException e)
			{
				Logging.error("ModuleFiletransfer", "uploadCreateFile(): Filestream IOException");
			}
			uploadStream = null;
		}
		else
		{
			Logging.debug("ModuleFiletransfer", "uploadCreateFile(): no Filestream to close");
		}

		File targetFile = new File(path);

		// An existing file with resume set is appended to, and its current length goes to the peer
		// as the offset. A resume request for a missing file reaches the last branch and creates
		// it fresh.
		if (targetFile.exists() && resume)
		{
			try
			{
				uploadStream = new PathedFileOutputStream(targetFile, true);

				// tell client that we want to append
				CommandMessage cmdReply = new CommandMessage(FileTransferCommandType.RequestNewFile, SessionTarget.SESSION1);
				cmdReply.setField(DataField.Offset, (long) targetFile.length());
				sendMessage(cmdReply);

				triggerFileTransferEventWithSizes(TransferEvent.UploadStarted, uploadStream.getPath(), totalTransferSize, targetFile.length());
			}
			catch (FileNotFoundException e)
			{
				Logging.error("ModuleFiletransfer", "uploadCreateFile(): creating file failed");
				// send Error
				sendError(FileTransferError.FileSystemError, 29, targetFile.getAbsolutePath());
			}
		}
		else if (targetFile.exists() && !overwriteAll)
		{
			// send Error
			Logging.error("ModuleFiletransfer", "Upload: Skip identical file " + path);
			Logging.error("ModuleFiletransfer", "uploadCreateFile(): file already exists");

			CommandMessage cmdReplyErr = new CommandMessage(FileTransferCommandType.Error, SessionTarget.SESSION1);
			cmdReplyErr.setField(DataField.ErrorType, FileTransferError.FileAlreadyExists.getValue());
			cmdReplyErr.setField(DataField.ResumeType, FileConflictPolicy.Skip.getValue());
			cmdReplyErr.setField(DataField.Size, targetFile.length());
			cmdReplyErr.setField(DataField.FilePath, targetFile.getName());
			cmdReplyErr.setField(DataField.EntityAttributes, new FileItem(targetFile).getAttributes());
			cmdReplyErr.setField(DataField.CRC, 0);
			sendMessage(cmdReplyErr);
		}
		else
		{
			try
			{
				// Opening without append truncates the file, so the Size reported below is the
				// truncated length.
				uploadStream = new PathedFileOutputStream(targetFile, false);

				CommandMessage cmdReplyRequest = new CommandMessage(FileTransferCommandType.RequestNewFile, SessionTarget.SESSION1);
				cmdReplyRequest.setField(DataField.Offset, 0L);
				cmdReplyRequest.setField(DataField.Size, targetFile.length());
				sendMessage(cmdReplyRequest);

				triggerFileTransferEventWithSizes(TransferEvent.UploadStarted, uploadStream.getPath(), totalTransferSize, 0);

				// The log shows uploadSize in kB with two decimals; 1536 bytes prints as "1.50
				// kB".
				Logging.info("ModuleFiletransfer", "Upload to \"" + uploadTargetPath + "\" (" + String.format("%.2f", uploadSize / 1024.0) + " kB)");
			}
			catch (FileNotFoundException e)
			{
				Logging.error("ModuleFiletransfer", "uploadCreateFile(): creating file failed");
				// send Error
				sendError(FileTransferError.FileSystemError, 29, targetFile.getAbsolutePath());
			}
		}
	}

	private void writeUploadChunk(byte[] data, int fileNumber)
	{
		// With no open stream, for example after a Skip answer, the chunk is dropped and
		// FileSystemError 29 goes out without a path. The Update event carries the chunk length as
		// its data size.
		if ((uploadStream != null) && (data != null))
		{
			try
			{
				uploadStream.write(data);
				CommandMessage cmdReply = new CommandMessage(FileTransferCommandType.AcknowledgeFileChunk, SessionTarget.SESSION1);
				cmdReply.setField(DataField.FileNumber, fileNumber);
				sendMessage(cmdReply);

				triggerFileTransferEventWithSizes(TransferEvent.Update, uploadStream.getPath(), 0L, data.length);
			}
			catch (IOException e)
			{
				Logging.error("ModuleFiletransfer", "uploadWriteBytes(): IOException");
				sendError(FileTransferError.FileSystemError, 14, uploadStream.getPath());
			}
		}
		else
			sendError(FileTransferError.FileSystemError, 29, null);
	}

	private void finishUpload()
	{
		// Closes the upload stream if one is open and always clears the mode, so later commands go
		// to the plain handlers.
		if (uploadStream != null)
		{
			try
			{
				triggerFileTransferEvent(TransferEvent.Finished, uploadStream.getPath());
				uploadStream.close();
			}
			catch (IOException e)
			{
				Logging.error("ModuleFiletransfer", "uploadEnd(): can't close FileOutputStream");
			}
			uploadStream = null;
		}
		transferMode = null;
	}

	// Download to client - sends the next pending file, announcing directories on the way
	private void downloadNextFile()
	{
		// The loop runs until a regular file has been announced or the queue is empty. Directory
		// entries are announced with PublishNewDirectory, use up a file number and are removed at
		// once, and entries of any other type are dropped. A file stays at the head until the
		// chunk or skip paths remove it.
		boolean hasAnotherFile = true;
		boolean fileFound = false;

		while (!fileFound && hasAnotherFile)
		{
			// Only the first pass can find a stream open, since each pass sets the field back to
			// null.
			if (downloadStream != null)
			{
				try
				{
					triggerFileTransferEvent(TransferEvent.Finished, downloadStream.getPath());
					downloadStream.close();
				}
				catch (IOException e)
				{
					Logging.error("ModuleFiletransfer", "downloadNextFile(): Filestream IOException");
				}
				downloadStream = null;
			}
			else
				Logging.info("ModuleFiletransfer", "downloadNextFile(): no Filestream to close");

			FileItem nextFile = null;

			if (pendingFiles.size() == 0)
				hasAnotherFile = false;
			else
			{
				nextFile = pendingFiles.get(0);	    // get the next file
				hasAnotherFile = true;
			}

			if (hasAnotherFile)
			{
				activeFile = nextFile;

				if (activeFile.getEntryType() == EntryType.File)
				{
					// create the request for the next file (to begin sending)
					File activeFileWin = new File(activeFile.getPath());
					CommandMessage nextFileMessage = new CommandMessage(FileTransferCommandType.RequestNewFile, SessionTarget.SESSION1);
					fileIndex++;
					nextFileMessage.setField(DataField.FileNumber, fileIndex);
					nextFileMessage.setField(DataField.FilePath, activeFile.getPath());
					// The modification time goes out as 8 little-endian bytes.
					nextFileMessage.setField(DataField.WriteTime, HelperFuncs.longToLeBytes8(activeFile.getModifiedTime()));
					nextFileMessage.setField(DataField.Size, activeFileWin.length());
					sendMessage(nextFileMessage);

					Logging.info("ModuleFiletransfer", "Download from \"" + activeFile.getPath() + "\"");
					fileFound = true;
				}
				else if (activeFile.getEntryType() == EntryType.Directory)
				{
					triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_directory_sent, activeFile.getPath());
					fileIndex++;
					CommandMessage commandMessage = new CommandMessage(FileTransferCommandType.PublishNewDirectory, SessionTarget.SESSION1);
					commandMessage.setField(DataField.Directory, activeFile.getPath());
					commandMessage.setField(DataField.ServerPath, activeFile.getPath());
					commandMessage.setField(DataField.FileNumber, fileIndex);
					sendMessage(commandMessage);

					pendingFiles.remove(0);

					Logging.info("ModuleFiletransfer", "Download from \"" + activeFile.getPath() + "\"");
				}
				else
				{
					Logging.error("ModuleFiletransfer", "downloadNextFile(): selected file is no file or directory");
					pendingFiles.remove(0);
				}
			}
			else
			{
				Logging.info("ModuleFiletransfer", "downloadNextFile(): no more files to upload");
				// An empty queue ends the download, which sends ReplyEndFileTransfer and clears
				// the mode, ending the loop.
				endDownload();
			}
		}
	}

	// Downloads a chunk of the file
	private void downloadFileChunk(boolean mustRevert)
	{
		// The active file is opened on its first chunk. If there is no active file or it cannot be
		// opened, an error is sent, the head is dropped and the next entry is announced.
		PathedFileInputStream fin = downloadStream;
		FileItem file = activeFile;
		if (fin == null)
		{
			if (file == null)
			{
				Logging.error("ModuleFiletransfer", "downloadFileChunk(): Active file is null");

				sendError(FileTransferError.FileSystemError, 2, null);

				pendingFiles.remove(0);
				downloadNextFile();
				return;
			}
			else
			{
				try
				{
					downloadStream = new PathedFileInputStream(file.getPath());
					fin = downloadStream;

					triggerFileTransferEventWithSizes(TransferEvent.DownloadStarted, downloadStream.getPath(), new File(downloadStream.getPath()).length(), 0L);
				}
				catch (FileNotFoundException e)
				{
					Logging.error("ModuleFiletransfer", "downloadFileChunk(): File not found");

					sendError(FileTransferError.InvalidPath, 2, file.getPath());

					pendingFiles.remove(0);
					downloadNextFile();
					return;
				}
			}
		}

		// Up to 81920 bytes are read. A short read is copied into an array of exactly that size,
		// so 5000 bytes read give a 5000-byte chunk, while a full read sends the buffer itself.
		byte[] buffer = new byte[81920];

		int readElements = 0;

		try
		{
			readElements = fin.read(buffer, 0, 81920);

			if (readElements != -1)
			{
				byte[] usedBytes;
				if (readElements != 81920)
				{
					if (readElements < 0)
						readElements = 0;
					usedBytes = new byte[readElements];

					for (int currentByte = 0; currentByte < usedBytes.length; currentByte++)
						usedBytes[currentByte] = buffer[currentByte];
				}
				else
					usedBytes = buffer;

				CommandMessage cmdMsgOnRead = new CommandMessage(FileTransferCommandType.PublishFileChunk, SessionTarget.SESSION1);
				cmdMsgOnRead.setField(DataField.FileNumber, fileIndex);
				cmdMsgOnRead.setField(DataField.Data, usedBytes);
				// RevertItem is set only when a resume request was refused and the file is sent
				// again from the start.
				if (mustRevert)
					cmdMsgOnRead.setField(DataField.RevertItem, true);
				sendMessage(cmdMsgOnRead);

				triggerFileTransferEventWithSizes(TransferEvent.Update, downloadStream.getPath(), 0L, usedBytes.length);
			}
			else
			{
				// EOF reached
				Logging.debug("ModuleFiletransfer", "downloadFileChunk(): EOF");
				// At EOF the head is dropped and downloadNextFile closes this stream before
				// announcing the next entry.
				pendingFiles.remove(0);
				downloadNextFile();
			}
		}
		catch (IOException e)
		{
			Logging.error("ModuleFiletransfer", "downloadFileChunk(): IOException - file will be skipped");

			sendError(FileTransferError.FileSystemError, 29, null);

			pendingFiles.remove(0);
			downloadNextFile();
		}
	}

	/**
	 * Resume needs both a nonzero checksum and a nonzero offset. If no stream is open, the file
	 * must be at least startPosition bytes long and Checksum.compute over it up to startPosition
	 * must equal the peer's CRC before it is opened. The result is true only when skip moves
	 * exactly startPosition bytes. For example, with offset 4096 on a 10000-byte file and a
	 * matching CRC, the next chunk starts at byte 4096.
	 */
	private boolean tryResumeDownload(int checksum, long startPosition)
	{
		long filesize = 0;
		boolean isFileTransferPossible = false;
		PathedFileInputStream fin = downloadStream;
		FileItem file = activeFile;

		if (checksum != 0 && startPosition != 0)
		{
			if (fin == null)
			{

				if (file == null)
				{
					Logging.error("ModuleFiletransfer", "tryDownloadResumeFile(): Active file is null");

					sendError(FileTransferError.FileSystemError, 29, null);

					pendingFiles.remove(0);
					downloadNextFile();
					return isFileTransferPossible;
				}

				File fo = new File(file.getPath());
				filesize = fo.length();

				if (filesize >= startPosition)
				{
					try
					{
						long computedChecksum = Checksum.compute(file.getPath(), startPosition);

						if (computedChecksum == checksum)
						{
							try
							{
								downloadStream = new PathedFileInputStream(file.getPath());
								fin = downloadStream;
							}
							catch (FileNotFoundException e)
							{
								Logging.error("ModuleFiletransfer", "tryDownloadResumeFile(): File not found");

								sendError(FileTransferError.InvalidPath, 2, file.getPath());

								pendingFiles.remove(0);
								downloadNextFile();
								return isFileTransferPossible;
							}
						}
						else
						{
							Logging.info("ModuleFiletransfer", "Don't resume, checksum mismatch for " + computedChecksum + " and " + checksum);
							return isFileTransferPossible;
						}
					}
					catch (IOException exception)
					{

						Logging.error("ModuleFiletransfer", "Exception during checksum calculation: " + exception.getMessage());

						return isFileTransferPossible;
					}
				}
				else
				{

					Logging.warning("ModuleFiletransfer", "Don't resume file with length=" + filesize + " at pos=" + startPosition);
					return isFileTransferPossible;
				}
			}

			try
			{
				// filesize stays 0 here when a stream was already open, because the length is read
				// only on the open path.
				triggerFileTransferEventWithSizes(TransferEvent.DownloadStarted, downloadStream.getPath(), filesize, startPosition);

				long skipped = fin.skip(startPosition);
				if (skipped == startPosition)
					isFileTransferPossible = true;
				else
					Logging.error("ModuleFiletransfer", "Mismatch during startPosition skip.");
			}
			catch (IOException exception)
			{
				Logging.error("ModuleFiletransfer", "Failed to skip " + startPosition + "bytes: " + exception.getMessage());
			}
		}
		else
		{
			Logging.warning("ModuleFiletransfer", "Trying to resume with chk=" + checksum + ", pos=" + startPosition);
		}

		return isFileTransferPossible;
	}

	private void endDownload()
	{
		// Tells the peer the transfer is over, clears the mode and resets the per-download state.
		// pendingFiles is left as is and is replaced by the next download request.
		sendMessage(new CommandMessage(FileTransferCommandType.ReplyEndFileTransfer, SessionTarget.SESSION1));

		transferMode = null;
		if (downloadStream != null)
		{
			try
			{
				triggerFileTransferEvent(TransferEvent.Finished, downloadStream.getPath());
				downloadStream.close();
			}
			catch (IOException e)
			{
				Logging.error("ModuleFiletransfer", "downloadEnd(): m_Filestream IOException");
			}
		}
		fileIndex = 0;
		downloadStream = null;
		activeFile = null;
	}

	private void triggerFileTransferEvent(TransferEvent kind, String path)
	{
		triggerFileTransferEventWithSizes(kind, path, 0L, 0L);
	}

	private void triggerFileTransferEventWithSizes(TransferEvent kind, String path, long overallSize, long dataSize)
	{
		// The event carries the action, the path when one is given, and two sizes. DownloadStarted
		// passes the file length and resume offset, and Update passes 0 and the chunk length.
		EventData eventData = new EventData();
		eventData.put(EventKey.EP_RS_FILETRANSFER_ACTION, kind);

		if (path != null)
			eventData.put(EventKey.EP_RS_FILETRANSFER_FILE, path);
		else
			Logging.warning("ModuleFiletransfer", "triggerFTActionEvent: no file: " + kind);

		eventData.put(EventKey.EP_RS_FILETRANSFER_OVERALLSIZE, overallSize);
		eventData.put(EventKey.EP_RS_FILETRANSFER_DATASIZE, dataSize);

		EventHub.getInstance().triggerEvent(EventType.EVENT_RS_FILETRANSFER_ACTION, eventData);
	}
}
