package app.session;

import java.util.List;

/**
 * Receives a listing outcome and its entries; the shown producers pass an empty list, not null, on
 * Error.
 */
public interface DirectoryListener {
   void onListResult(ListResult result, List items);
}
