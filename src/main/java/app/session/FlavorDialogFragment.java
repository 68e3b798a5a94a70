/*
 * Dialog fragment variant that is shown by posting a FlavorDialogShowTask to the activity's UI
 * thread from setStyle(FragmentActivity), and that reports a cancel as a Dismiss result. Instances
 * come from create, which stores the dialog id both in the arguments bundle and in mDialogId.
 */
package app.session;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnevan.corelib.logging.Logging;

public class FlavorDialogFragment extends TeamViewerDialogFragment
{

    @Override
    public void setStyle(FragmentActivity activity) 
    {
        // With no activity, nothing is posted and the dialog is never added.
        if (activity == null)
        {
            Logging.error("TVDialogFragmentsFlavors", "show: activity is null");
            return;
        }
        activity.runOnUiThread(new FlavorDialogShowTask(this, activity));
    }
    
    @Override
    public void onCancel(DialogInterface dialog) 
    {
    	fireButtonEvent(DialogResult.Dismiss);
    }
    
    public static FlavorDialogFragment create(DialogId id)
    {
        if (id == null)
        {
            // A null id gets a fresh one from DialogListenerHub; createDefault2 relies on this.
            id = DialogListenerHub.getInstance().createDialogId();
        }
        FlavorDialogFragment fragment = new FlavorDialogFragment();
        Bundle arguments = TeamViewerDialogFragment.createArguments(id);
        fragment.setArguments(arguments);
        fragment.mDialogId = id;
        return fragment;
    }
    
    public static FlavorDialogFragment createDefault2()
    {
        return create(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Applies the dialog title style each time the fragment is created.
        this.setStyle(STYLE_NORMAL, Styles.TVDialogTitle);
    }
    
}
