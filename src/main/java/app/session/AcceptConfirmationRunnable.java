/*
 * Accepts a pending incoming connection by passing the accept result to the login controller;
 * AcceptDialogListener runs it on a cached thread pool.
 */
package app.session;

class AcceptConfirmationRunnable implements Runnable
{
  final AcceptDialogListener listener;
  final QuickSupportLoginController session;

  AcceptConfirmationRunnable(AcceptDialogListener listener, QuickSupportLoginController s)
  {
    this.listener = listener;
    this.session = s;
  }

  @Override
  public void run()
  {
    session.confirmConnection(ConfirmationResult.CONFIRMATION_ACCEPT);
  }

}
