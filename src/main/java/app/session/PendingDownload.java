package app.session;

/**
 * One queued download: the name and destination handed to startDownload, plus the directory
 * reported through onPathChanged.
 */
final class PendingDownload {
   String directory;
   String name;
   String destination;
}
