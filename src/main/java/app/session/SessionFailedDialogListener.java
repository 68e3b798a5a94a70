/*
 * OK handler for the failure dialog: it clears the fragment's reference, dismisses the dialog and
 * returns to the main screen.
 */
package app.session;

class SessionFailedDialogListener
  implements DialogListener
{
  final InstantSupportFragment fragment;

  SessionFailedDialogListener(InstantSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    this.fragment.sessionFailedDialog = null;
    dialog.dismiss();
    this.fragment.goBackToMain();
  }
}
