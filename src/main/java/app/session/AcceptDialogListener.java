/*
 * Handles the allow result of the incoming-connection prompt: it dismisses the dialog and, if the
 * fragment still has a controller, queues acceptance on a cached thread pool.
 */
package app.session;

class AcceptDialogListener implements DialogListener
{
  final QuickSupportFragment fragment;

  AcceptDialogListener(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    dialog.dismiss();

    QuickSupportLoginController s = fragment.session;
    if (null != s)
    {
      Runnable r = new AcceptConfirmationRunnable(this, s);
      ExecutorType.CACHEDTHREADPOOL.submit(r);
    }
  }
}
