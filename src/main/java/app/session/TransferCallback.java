/*
 * Receives transfer results and directory changes; onTransferResult answers with an ActionResult.
 */
package app.session;

public interface TransferCallback {
   void onPathChanged(String path);

   ActionResult onTransferResult(CallbackStatus status, FileTransferCommandType command, FileTransferInfo info);
}
