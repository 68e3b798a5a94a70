/*
 * Dialog fragment that asks for a password and reports the outcome through the
 * PasswordDialogManager singleton's callback and cancel listener. onCreateView inflates the layout
 * and fills in the texts. It attaches OK, cancel and editor-action listeners, each holding this
 * dialog and the manager, then asks for the soft keyboard. showOnUiThread posts the actual show to
 * the activity's UI thread. dismissAndRelease hides the keyboard, dismisses the dialog if it is
 * showing, then detaches the listeners and drops the view references, so code that checks
 * passwordEdit sees null afterwards.
 */
package app.session;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;

public class PasswordDialog extends BaseDialogFragment
{
  private View okButton;
  private View cancelButton;
  /**
   * Package-private so the listener and task classes can read it; it becomes null in
   * dismissAndRelease, and they check for that.
   */
  EditText passwordEdit;
  private String initialText;

  public static PasswordDialog newInstance(String initialText)
  {
    PasswordDialog fragment = new PasswordDialog();
    // Stored until onCreateView applies it to the newly inflated edit text.
    fragment.initialText = initialText;
    return fragment;
  }

  public PasswordDialog()
  {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final PasswordDialogManager dialogManager = PasswordDialogManager.getInstance();

    View layout = inflater.inflate(Layouts.dialog_passwordinput, null);
    TextView passwordText = (TextView) layout.findViewById(Ids.passInputTextView);
    passwordText.setText(getActivity().getString(StringResourceIds.tv_passwordText));
    passwordEdit = (EditText) layout.findViewById(Ids.passInputText);
    // setInitialText queues a SetTextTask, which needs passwordEdit assigned on the line above; a
    // null text queues nothing.
    setInitialText(initialText);

    okButton = layout.findViewById(Ids.passInputButtonOk);
    okButton.setOnClickListener(new OkClickListener(this, dialogManager));
    cancelButton = layout.findViewById(Ids.passInputButtonCancel);
    cancelButton.setOnClickListener(new CancelClickListener(this, dialogManager));
    passwordEdit.setOnEditorActionListener(new EditorActionListener(this, dialogManager));

    // getDialog can be null, for instance when the fragment does not show as a dialog; the title
    // and keyboard setup are then skipped.
    Dialog dialog = getDialog();
    if (dialog != null)
    {
      dialog.setTitle(getActivity().getString(StringResourceIds.tv_passwordHeader));

      if (passwordEdit != null)
        passwordEdit.requestFocus();

      // Asks for the soft keyboard to show when the window gets focus, along with the focus
      // request above.
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    return layout;
  }

  public final void showOnUiThread(DialogStyle activity)
  {
    if (activity != null)
      activity.runOnUiThread(new ShowDialogTask(this, activity));
    else
      Logging.error("TVDialogPasswordImpl", "show: activity is null");
  }

  private void hideSoftKeyboard()
  {
    Dialog dialog = getDialog();
    Context context = getActivity();

    // Needs both the dialog and an attached activity; if either is missing, nothing happens and
    // nothing is logged.
    if (dialog != null && context != null)
    {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      View view = dialog.getCurrentFocus();

      if (imm != null && view != null)
      {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      else
      {
        Logging.error("TVDialogPasswordImpl", "hideSoftKeyboard: imm or focussed View is null");
      }
    }
  }

  @Override
  public final void dismissAndRelease()
  {
    this.hideSoftKeyboard();
    // Only a showing dialog is dismissed, so calling this twice, or before show, skips the
    // dismiss.
    if (getDialog() != null && getDialog().isShowing())
      super.dismiss();
    if (passwordEdit != null)
    {
      passwordEdit.setOnClickListener(null);
      passwordEdit.setOnEditorActionListener(null);
      passwordEdit = null;
    }
    if (okButton != null)
    {
      okButton.setOnClickListener(null);
      okButton = null;
    }
    if (cancelButton != null)
    {
      cancelButton.setOnClickListener(null);
      cancelButton = null;
    }
  }

  public final void setInitialText(final String text)
  {
    if (text != null)
      ExecutorType.MAIN.submit(new SetTextTask(this, text));
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // Cancelling the dialog, for example with the back key, calls the same manager listener as the
    // cancel button, here with a null DialogInterface.
    DialogInterface.OnCancelListener cancelListener = PasswordDialogManager.getInstance().cancelListener;

    if (cancelListener != null)
      cancelListener.onCancel(null);
    else
      Logging.error("TVDialogPasswordImpl", "onCancel: no oncancelListener set");
  }

}
