/*
 * Puts the text into the dialog's edit text and moves the cursor to its end; for "secret", length
 * 6, the cursor lands at 6.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class SetTextTask implements Runnable
{
  final PasswordDialog dialog;
  final String text;

  SetTextTask(PasswordDialog dialog, String text)
  {
    this.dialog = dialog;
    this.text = text;
  }

  @Override
  public void run()
  {
    if (dialog.passwordEdit != null)
    {
      dialog.passwordEdit.setText(text);
      dialog.passwordEdit.setSelection(text.length());
    }
    else
    {
      Logging.error("TVDialogPasswordImpl", "setEditText: EditText is null");
    }
  }
}
