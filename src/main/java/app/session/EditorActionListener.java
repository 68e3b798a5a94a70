/*
 * Treats the keyboard's editor action as OK: sends the typed text to the manager's callback, then
 * dismisses the dialog. Returning true consumes the action.
 */
package app.session;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener
{
  final PasswordDialog dialog;
  final PasswordDialogManager manager;

  EditorActionListener(PasswordDialog dialog, PasswordDialogManager manager)
  {
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Unlike the OK button, this shows no connecting message, and reports nothing if the edit text
    // is already released.
    if (manager.callback != null)
    {
      if (dialog.passwordEdit != null)
      {
        manager.callback.onResult(dialog.passwordEdit.getText().toString());
      }
    }
    dialog.dismissAndRelease();
    return true;
  }

}
