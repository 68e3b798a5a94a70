package app.session;

import com.ixnevan.quicksupport.samsung.R;

/**
 * The event log screen of the options list. It adds nothing beyond choosing the layout to inflate.
 */
public class EventLogFragment extends ShowEventLogFragment
{
    public EventLogFragment()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_qs_showeventlog;
    }
}
