/*
 * Tracks a download's status text with download-specific strings and keeps only the file's last
 * path segment as its name. It never reports a completed file name, so a chat message for a
 * download never gets an open action.
 */
package app.session;

import com.ixnevan.quicksupport.samsung.R;

import java.io.File;

public class FileDownloadAction extends FileTransferAction
{

    @Override
    public String getCompletedFileName()
    {

        return null;

    }

    public FileDownloadAction(String fullPath, long totalSize, long initialSize)
    {

        super((new File(fullPath)).getName(), totalSize, initialSize
                , R.string.tv_rs_event_file_download_progress, R.string.tv_rs_event_file_download_notification
                , R.string.tv_rs_event_file_download_aborted, R.string.tv_rs_event_file_sent, R.string.tv_rs_event_file_download_error);

    }


}
