package app.session;

/**
 * Outcome of a directory listing, passed to DirectoryListener.onListResult.
 */
public enum ListResult {
   Ok,
   Error;
}
