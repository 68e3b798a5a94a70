package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;

/**
 * <h1>Callback for the content of a directory.</h1>
 * <p/>
 * Callback class that should be provided when requesting a list of files and folders within a directory.
 * Once the final directory list can be retrieved, it will be collected together into a single byte array and added to a reply before being sent to the 3rd party.
 */
class DirectoryListingCallback implements DirectoryListener {
    final String directory;
    final FileTransferModule transfer;

    /**
     * Provides a callback to collect items within a directory list and transmit it to the sender.
     *
     * @param transfer  The module for file transfer through which the contents of the directory will be send.
     * @param directory The directory that our callback observes.
     */
    DirectoryListingCallback(FileTransferModule transfer, String directory) {
        this.transfer = transfer;
        this.directory = directory;
    }

    /**
     * Called after a request to list a directory.
     * Once the final directory list can be retrieved, it will be collected together into a single byte array and added to a reply before being sent to the master.
     *
     * @param result Result of the directory read operation.
     * @param files  The items within the directory.
     */
    @Override
    public void onListResult(ListResult result, List files) {
        if (result == ListResult.Ok) {
            // An empty list yields a zero-length array and a NumberOfFiles value of 0.
            byte[] data = new byte[0];

            // Transfer files within a single package
            for (FileItem item : (List<FileItem>) files) {
                byte[] fileData = item.getData();
                byte[] tmp = new byte[data.length + fileData.length];
                System.arraycopy(data, 0, tmp, 0, data.length);
                System.arraycopy(fileData, 0, tmp, data.length, fileData.length);
                data = tmp;
            }

            // Send final directory list back to the master
            CommandMessage reply = new CommandMessage(FileTransferCommandType.ReplyGetContents,
                    SessionTarget.DEFAULT);
            reply.put(DataField.Directory, directory);
            reply.put(DataField.ListOfFiles, data);
            // Counts list entries, not bytes.
            reply.put(DataField.NumberOfFiles, files.size());
            transfer.sendTvCommand(reply);
        } else {
            // Directory access denied. Report the error!
            Logging.info("ModuleFiletransfer", "stateRequestDir: access denied");
            // Every result other than Ok is reported as ReadDirectoryNoAccess, together with the
            // directory.
            transfer.sendError(FileTransferError.ReadDirectoryNoAccess,
                    5L, directory);
        }

    }

}
