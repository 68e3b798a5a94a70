/*
 * OK button handler: reads the password, dismisses the dialog, shows the connecting progress
 * message, then passes the password to the manager's callback.
 */
package app.session;

import android.view.View;

class OkClickListener implements View.OnClickListener
{
  final PasswordDialog dialog;
  final PasswordDialogManager manager;

  OkClickListener(PasswordDialog dialog, PasswordDialogManager manager)
  {
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public void onClick(View v)
  {
    // Extract Password in editfield
    String password = "";
    // Read before dismissAndRelease, which sets passwordEdit to null; if it is already null, an
    // empty string is reported.
    if (dialog.passwordEdit != null)
    {
      password = dialog.passwordEdit.getText().toString();
    }

    // dismiss dialog
    dialog.dismissAndRelease();

    // Show connecting message
    ProgressDialogHelper.getInstance().showConnecting();

    // Set password
    if (manager.callback != null)
      manager.callback.onResult(password);
  }

}
