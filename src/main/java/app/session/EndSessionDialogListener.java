/*
 * Handles the confirmed end-session dialog by logging the choice, dismissing the dialog, then
 * asking the chat fragment to close the session.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class EndSessionDialogListener implements DialogListener
{
  final ChatSessionFragment fragment;

  EndSessionDialogListener(ChatSessionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    Logging.info("QSSessionFragment", "connection end triggered by user (dialog)");

    dialog.dismiss();
    fragment.closeSession();
  }
}
