/*
 * Cancel button handler: dismisses and releases the dialog first, then calls the manager's cancel
 * listener, if one is set, with a null DialogInterface.
 */
package app.session;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
  final PasswordDialog dialog;
  final PasswordDialogManager manager;

  CancelClickListener(PasswordDialog dialog, PasswordDialogManager manager)
  {
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public void onClick(View v)
  {
    dialog.dismissAndRelease();
    if (manager.cancelListener != null)
      manager.cancelListener.onCancel(null);
  }

}
