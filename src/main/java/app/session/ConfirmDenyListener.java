/*
 * Deny-button handler: it dismisses the dialog and, if a controller is present, reports denial
 * directly on the calling thread rather than through a pool.
 */
package app.session;

class ConfirmDenyListener
  implements DialogListener
{
  final InstantSupportFragment fragment;

  ConfirmDenyListener(InstantSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    dialog.dismiss();
    if (this.fragment.controller != null)
      this.fragment.controller.confirmConnection(ConfirmationResult.CONFIRMATION_DENY);
  }
}
