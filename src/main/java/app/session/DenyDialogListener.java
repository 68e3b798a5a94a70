/*
 * Handles the deny result of the incoming-connection prompt: it dismisses the dialog and, if a
 * controller still exists, sends the deny result directly.
 */
package app.session;

class DenyDialogListener implements DialogListener
{
  final QuickSupportFragment fragment;

  DenyDialogListener(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    dialog.dismiss();

    if (null != fragment.session)
    {
      fragment.session.confirmConnection(ConfirmationResult.CONFIRMATION_DENY);
    }
  }
}
