package app.session;

import android.content.DialogInterface;

/**
 * This class wraps the PasswordDialog. For an one time usage of the dialog, the show works, for more fine control, the properties must be set.
 * 
 */
public class PasswordDialogManager
{
  /**
   * Created lazily in getInstance without synchronization, so it is meant to be used from one
   * thread.
   */
  private static PasswordDialogManager instance = null;

  PasswordDialog dialog;
  /**
   * The listeners read callback and cancelListener directly at event time. Both persist across
   * show calls until replaced.
   */
  PasswordCallback callback = null;
  DialogInterface.OnCancelListener cancelListener = null;

  private PasswordDialogManager()
  {
  }

  public static PasswordDialogManager getInstance()
  {
    if (instance == null)
      instance = new PasswordDialogManager();
    return PasswordDialogManager.instance;
  }

  /**
   * Shows the dialog
   * 
   * @param activity
   *          The activity on which the dialog will be shown
   * @param initialText
   *          The text that is initially pre inserted into the dialog
   */
  public final void show(DialogStyle activity, String initialText)
  {
    // dismiss any pending progress dialog
    ProgressDialogHelper.getInstance().dismissAsync();

    // The previous dialog is released before it is replaced, so only one dialog is tracked at a
    // time.
    if (dialog != null)
    {
      dialog.dismissAndRelease();
      dialog = null;
    }

    dialog = PasswordDialog.newInstance(initialText);
    dialog.showOnUiThread(activity);
  }

  /**
   * Dismisses the dialog. If the dialog has not be set or shown, nothing happens
   */
  public final void dismiss()
  {
    // The dialog field is kept, and the next show releases it again. dismissAndRelease null-checks
    // its views, so a repeat call is harmless.
    if (dialog != null)
    {
      dialog.dismissAndRelease();
    }
  }

  /**
   * Set a callback, which is called when user clicks OK button
   * 
   * @param callback
   *          A callback conforming to {@link PasswordCallback}
   */
  public final void setCallback(PasswordCallback callback)
  {
    this.callback = callback;
  }

  /**
   * Sets a on cancel listener, which will be called when User clicks cancel
   * 
   * @param cancelListener
   *          A listener with a onCancel method callback
   */
  public final void setOnCancelListener(DialogInterface.OnCancelListener cancelListener)
  {
    this.cancelListener = cancelListener;
  }

}
