package app.session;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixnevan.corelib.logging.Logging;

/**
 * Class used when we want to show a dialog from non UI thread.
 * It shows dialog in correct thread
 */
class FragmentShowTask implements Runnable
{
    final TeamViewerDialogFragment dialog;
    final FragmentActivity activity;
    
    FragmentShowTask(TeamViewerDialogFragment dialog, FragmentActivity a) 
    {
        this.dialog = dialog;
        this.activity = a;
    }

    /**
     * Runs on the UI thread and adds the dialog under the tag "tvdialog". If commit throws
     * IllegalStateException, for example after the activity saved its state, the error is only
     * logged and no dialog appears.
     */
    public void run()
    {
        if (dialog.mShowCancelled)
        {
            return;
        }
        FragmentManager ma = activity.getSupportFragmentManager();
        try
        {
            ma.beginTransaction().add(dialog, "tvdialog").commit();
        }
        catch (IllegalStateException e)
        {
            Logging.error("TVDialogFragments", "show: " + e.getMessage());
        }
    }    

}
