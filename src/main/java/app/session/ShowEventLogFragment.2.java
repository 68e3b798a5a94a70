package app.session;

import com.ixnevan.quicksupport.samsung.R;

/**
 * Adds nothing beyond choosing the layout to inflate.
 */
public class ShowEventLogFragment extends BaseFragment
{
    public ShowEventLogFragment()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_qs_showeventlog;
    }
}
