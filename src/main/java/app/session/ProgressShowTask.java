/*
 * Runnable run on the UI thread that shows the progress dialog under the "progressdialog" tag,
 * unless a fragment with that tag already exists. If one is found, it runs pending transactions so
 * a queued dismiss can finish, then checks again. It gives up if nothing was pending or the
 * fragment is still there.
 */
package app.session;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixnevan.corelib.logging.Logging;

/**
 * Class used when we want to show a dialog from non UI thread.
 * It shows dialog in correct thread
 */
class ProgressShowTask implements Runnable
{
    static final String TAG = "progressdialog";
    final ProgressDialogFragment dialog;
    final FragmentActivity activity;
    
    ProgressShowTask(ProgressDialogFragment dialog, FragmentActivity a) 
    {
        this.dialog = dialog;
        this.activity = a;
    }

    public void run()
    {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (null != fragmentManager.findFragmentByTag(TAG))
        {
            Logging.warning("TVProgressDialogImpl", "Progress dialog not yet dismissed");
            // false means nothing was pending, so the existing fragment is real and no second copy
            // is added.
            if (!fragmentManager.executePendingTransactions())
            {
                return;
            }
            Logging.warning("TVProgressDialogImpl", "Executed pending transactions");

            if (null != fragmentManager.findFragmentByTag(TAG))
            {
                return;

            }
        }
        try
        {
            // Showing after the activity saved its state throws IllegalStateException, which is
            // logged so the app does not crash.
            dialog.show(fragmentManager, TAG);
        }
        catch (IllegalStateException e)
        {
            Logging.error("TVProgressDialogImpl", "show: IllegalStateException caught");
        }
    }
}
