package app.session;

/**
 * When run, closes the session's file dialog.
 */
class SessionCloseTask implements Runnable {
   final SessionFileTransfer session;

   SessionCloseTask(SessionFileTransfer session) {
      this.session = session;
   }

   @Override
   public void run() {
      this.session.fileDialog.close();
   }
}
