/*
 * Progress dialog fragment that registers itself with ProgressDialogHelper and is shown on the
 * currently started activity by a task run on its UI thread. The restored flag serves as the
 * blocking and showing state. It is set by a restore from saved state or by setBlocking, and
 * cleared by a cancel, through either onCancel or the CancelListenerWrapper. The message and the
 * cancel listener are kept in fields, so they can be applied once the view or dialog exists. The
 * message also survives recreation through the saved-state bundle.
 */
package app.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;

public class ProgressDialogFragment extends DialogFragment implements ProgressDialog
{
    /**
     * The first call builds the fragment and hands it to ProgressDialogHelper without showing it;
     * once shown is true, later calls return at once.
     */
    public synchronized static void showIfNotShown()
    {
        if (shown)
        {
            return;
        }
        shown = true;

        Bundle arguments = new Bundle(1);
        // Each dialog gets a fresh id from DialogListenerHub under the "dialogId" argument.
        arguments.putParcelable("dialogId",
                DialogListenerHub.getInstance().createDialogId());
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(arguments);

        ProgressDialogHelper.getInstance().setProgressDialog(dialog);
    }

    private static boolean shown = false;

    private String message = null;
    boolean restored = false;
    private DialogInterface.OnCancelListener cancelListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment recreated from saved state counts as blocking, so isShowing returns true for
        // it.
        if (savedInstanceState != null)
        {
            this.restored = true;
        }
        // Theme 0 keeps the default dialog theme, with the title removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // inflate dialog layout
        View view = inflater.inflate(Layouts.dialog_progress, null);

        // A saved message takes precedence over the field, which is null on a recreated instance.
        if (savedInstanceState != null)
        {
            message = savedInstanceState.getString("TVPROGRESSDIALOG_MESSAGE");
        }

        if (message != null)
        {
            setMessageText(message, view);
        }
        
        // Installs the wrapper with the stored listener, so a cancel still clears the blocking flag.
        setOnCancelListener(cancelListener);
        return view;
    }

    @Override
    public synchronized void onResume()
    {
        super.onResume();
        // Registers again on each resume, so after recreation the helper refers to the live
        // instance.
        ProgressDialogHelper.getInstance().setProgressDialog(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public synchronized void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView.
        outState.putString("TVPROGRESSDIALOG_MESSAGE", message);
    }

    @Override
    public synchronized void show()
    {
        ActivityTracker am = ActivityTracker.getInstance();
        // Needs a started FragmentActivity; otherwise the request is only logged and nothing
        // appears.
        Activity mStartedAcitivity = am.getStartedActivity();
        if (mStartedAcitivity != null && mStartedAcitivity instanceof FragmentActivity)
        {
            showOn((FragmentActivity) mStartedAcitivity);
        }
        else
        {
            Logging.error("TVProgressDialogImpl", "show:can't show dialog. current activity is no FragmentActivity");
        }
    }

    public void showOn(FragmentActivity activity)
    {
        if (activity == null)
        {
            Logging.error("TVProgressDialogImpl", "show: activity is null");
            return;
        }
        // The task does the fragment transaction on the UI thread, so show may be called from any
        // thread.
        activity.runOnUiThread(new ProgressShowTask(this, activity));  
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        // Stored even without a dialog, so onCreateView installs it later. A null listener still
        // gets a wrapper that clears the blocking flag on cancel.
        cancelListener = listener;
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            dialog.setOnCancelListener(new CancelListenerWrapper(this, listener));
        }
        else
        {
            Logging.debug("TVProgressDialogImpl", "setOnCancelListener: dialog is null");
        }
    }

    @Override
    public void setMessageRes(int id, Object... formatArgs)
    {
        // Stored before the view check, so a message set before the view exists is applied in
        // onCreateView.
        this.message = HelperFuncs.formatStringResource(id,formatArgs);
        View view = getView();
        setMessageText(this.message, view);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    	this.restored = false;
    }
    
    @Override
    public void dismiss()
    {
        // Only a showing dialog is dismissed. Its cancel listener is replaced by a bare wrapper
        // first, so a caller's listener is no longer called for it.
        boolean isShowing = false;
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            isShowing = dialog.isShowing();
        }
        if (isShowing)
        {
            setOnCancelListener(null);
            super.dismiss();
        }
    }
    
    private void setMessageText(String text, View view)
    {
        if (view != null)
        {
            final TextView progressText = ((TextView) view.findViewById(Ids.dialog_progress_text));
            progressText.setText(text);
        }
        else
        {
            Logging.debug("TVProgressDialogImpl", "setMessage: view is null");
        }        
    }

	@Override
	public void setBlocking(boolean blocking) {
		// Example: setBlocking(true) makes isShowing true; a later user cancel clears it through
		// the wrapper or onCancel.
		this.restored = blocking;
	}

	@Override
	public boolean isShowing() {
		// Reports the blocking flag, not the Dialog's own isShowing state.
		return this.restored;
	}

}
