package app.session;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixnevan.corelib.logging.Logging;

/**
 * Class used when we want to show a dialog from non UI thread.
 * It shows dialog in correct thread
 */
class FlavorDialogShowTask implements Runnable
{
    final FlavorDialogFragment dialog;
    final FragmentActivity activity;
    
    FlavorDialogShowTask(FlavorDialogFragment dialog, FragmentActivity a) 
    {
        this.dialog = dialog;
        this.activity = a;
    }

    /**
     * Runs on the UI thread and adds the dialog under "tvdialog" with no back stack entry. An
     * IllegalStateException from commit is only logged, so the dialog stays hidden.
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
            Logging.error("TVDialogFragmentsFlavors", "show: " + e.getMessage());
        }
    }    

}
