package app.session;

/**
 * Delivers an array of FileItems together with a CallbackStatus for the request.
 */
public interface ItemsCallback {
   void onItemsReady(CallbackStatus status, FileItem[] items);
}
