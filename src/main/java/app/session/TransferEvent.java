package app.session;

/**
 * What happened to a file in the remote-support file transfer, sent under
 * EP_RS_FILETRANSFER_ACTION with EVENT_RS_FILETRANSFER_ACTION.
 */
public enum TransferEvent {
   Finished,
   Error,
   UploadStarted,
   DownloadStarted,
   Update;
}
