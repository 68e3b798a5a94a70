package app.session;

/**
 * Follows the file transfer of the remote-support module in the chat. A started file adds a system
 * entry that shows the transfer's status; updates, the end and errors change that entry, and the
 * listener is told to redraw it. One transfer runs at a time (UIMessageEventManager.uiEventSink).
 */
class FileTransferActionListener implements EventListener
{
    final UIMessageEventManager m;

    FileTransferActionListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        TransferEvent action = (TransferEvent) data.get( EventKey.EP_RS_FILETRANSFER_ACTION );
        String path = data.getString( EventKey.EP_RS_FILETRANSFER_FILE );
        long overallSize = data.getLong( EventKey.EP_RS_FILETRANSFER_OVERALLSIZE );
        long dataSize = data.getLong( EventKey.EP_RS_FILETRANSFER_DATASIZE );

        if (action == TransferEvent.UploadStarted || action == TransferEvent.DownloadStarted)
        {
            // The partner uploads to this device, or downloads from it. dataSize is the part
            // already present when a file is resumed.
            FileTransferAction transfer = action == TransferEvent.UploadStarted
                    ? new FileUploadAction( path, overallSize, dataSize )
                    : new FileDownloadAction( path, overallSize, dataSize );
            this.m.uiEventSink = transfer;

            ChatMessage msg = new ChatMessage();
            msg.type = MessageType.System;
            msg.fileTransfer = transfer;
            msg.text = transfer.getStatusText();
            msg.title = transfer.getNotificationText();
            this.m.addMessage( msg );
            return;
        }

        FileTransferAction transfer = this.m.uiEventSink;
        if (transfer == null)
        {
            return;
        }

        if (action == TransferEvent.Update)
        {
            transfer.updateProgress( dataSize );
        }
        else if (action == TransferEvent.Finished)
        {
            transfer.complete();
            this.m.uiEventSink = null;
        }
        else if (action == TransferEvent.Error)
        {
            transfer.fail();
            this.m.uiEventSink = null;
        }
        this.m.notifyDisconnected();
    }
}
