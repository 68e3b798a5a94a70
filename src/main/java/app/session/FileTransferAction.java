/*
 * Holds a file transfer's progress and produces the status line a chat message shows for it. The
 * constructor formats a 0% status and a notification text, then applies initialSize as the first
 * progress step. updateProgress adds byte counts and reformats the percentage, and complete or
 * fail set the final text. Only a complete with all bytes transferred records a completed file
 * name. Status changes and reads are synchronized, so a transfer thread and the UI can share one
 * instance.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;

public abstract class FileTransferAction
{

    private final long totalSize;

    private long transferredBytes;

    private String statusText;

    public FileTransferAction(String fileName, long totalSize, long initialSize, int progressResId, int notificationResId
    , int abortedResId, int sentResId, int errorResId)
    {

        progressFormatResId = progressResId;

        this.abortedResId = abortedResId;
        this.sentResId = sentResId;
        this.errorResId = errorResId;

        this.fileName = fileName;
        this.totalSize = totalSize;

        transferredBytes = 0; // updateProgress will increment this value

        // The status text uses fileName as given, which is a full path for uploads and a bare name
        // for downloads.
        statusText = HelperFuncs.formatStringResource(progressFormatResId, 0, this.fileName);

        // The notification text always shows only the last path segment.
        this.notificationText = HelperFuncs.formatStringResource(notificationResId, (new File(fileName)).getName());

        completedFileName = null;

        // initialSize is applied as the first progress step; a value of 0 or less leaves the
        // status at 0%.
        updateProgress(initialSize);

    }

    public String getCompletedFileName()
    {

        return completedFileName;

    }

    public synchronized void updateProgress(long bytesFinished)
    {

        // Steps accumulate: with totalSize 2000, steps of 500 and 700 give 1200 bytes and 60%. A
        // step of 0 or less is ignored, and a positive step on a 0-byte file is only logged.
        if(bytesFinished > 0 && totalSize > 0)
        {

            transferredBytes += bytesFinished;

            // Integer division truncates, so 1999 of 2000 bytes shows 99%.
            long progressPercent = (transferredBytes * 100) / totalSize;

            statusText = HelperFuncs.formatStringResource(progressFormatResId, progressPercent, fileName);

        }
        else if(bytesFinished > 0 && totalSize == 0)
        {
            // Unexpected result

            Logging.error("FiletransferActionHandler", "Trying update 0-byte file with more than 0 bytes?");

        }

    }

    public synchronized void complete()
    {

        // Fewer bytes than expected means the transfer was aborted; a 0-byte file counts as sent
        // straight away.
        if(transferredBytes < totalSize)
        {

            statusText = HelperFuncs.formatStringResource(abortedResId, fileName);

        }
        else
        {

            statusText = HelperFuncs.formatStringResource(sentResId, fileName);

            // The completed file name is used to open files after sending.
            completedFileName = fileName;

        }

    }

    public synchronized void fail()
    {

        statusText = HelperFuncs.formatStringResource(errorResId, fileName);

    }

    public synchronized String getStatusText()
    {

        return statusText;

    }

    public String getNotificationText()
    {

        return notificationText;

    }

    private final int progressFormatResId;

    private final int abortedResId;
    private final int sentResId;
    private final int errorResId;

    private final String fileName;

    private final String notificationText;

    private String completedFileName;

}
