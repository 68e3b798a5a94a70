/*
 * Tracks an upload with upload-specific status strings and keeps the full path as the file name,
 * so a fully received upload reports a path the chat view can open.
 */
package app.session;

import com.ixnevan.quicksupport.samsung.R;

public class FileUploadAction extends FileTransferAction
{

    public FileUploadAction(String fullPath, long totalSize, long initialSize)
    {

        super(fullPath, totalSize, initialSize, R.string.tv_rs_event_file_upload_progress
                , R.string.tv_rs_event_file_upload_notification, R.string.tv_rs_event_file_upload_aborted
                , R.string.tv_rs_event_file_received, R.string.tv_rs_event_file_upload_error);

    }

}
