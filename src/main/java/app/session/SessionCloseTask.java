package app.session;

/**
 * When run, shows the session's file dialog.
 */
class SessionCloseTask implements Runnable {
   final SessionFileTransfer session;

   SessionCloseTask(SessionFileTransfer session) {
      this.session = session;
   }

   @Override
   public void run() {
      this.session.fileDialog.show();
   }
}
