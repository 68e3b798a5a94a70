/*
 * View contract for showing a password dialog with result and cancel callbacks.
 */
package app.session;

import android.content.DialogInterface;

public abstract interface PasswordDialogView {
  public abstract void showPasswordDialog(PasswordCallback callback, DialogInterface.OnCancelListener cancelListener);

  public abstract void dismissDialog();
}
