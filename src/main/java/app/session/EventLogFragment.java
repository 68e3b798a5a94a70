package app.session;

/**
 * The event log screen of the options list. It adds nothing to ShowEventLogFragment.
 */
public class EventLogFragment extends ShowEventLogFragment
{
    public EventLogFragment()
    {
    }
}
