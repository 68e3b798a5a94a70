/*
 * Shows the password dialog with the activity's support fragment manager under a fixed tag.
 * showOnUiThread runs it on the UI thread.
 */
package app.session;

import android.support.v4.app.FragmentManager;

import com.ixnevan.corelib.logging.Logging;

class ShowDialogTask implements Runnable
{
  final PasswordDialog dialog;
  final DialogStyle activity;

  ShowDialogTask(PasswordDialog dialog, DialogStyle activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    FragmentManager fm = activity.getSupportFragmentManager();
    try
    {
      dialog.show(fm, "dialog_passwordinput");
    }
    catch (IllegalStateException e)
    {
      Logging.error("TVDialogPasswordImpl", "show: IllegalStateException caught");
    }
  }

}
