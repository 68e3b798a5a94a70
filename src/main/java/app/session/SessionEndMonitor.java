package app.session;

import com.ixnevan.teamviewerlib.event.EventHub;

/**
 * The session-end source of NetworkController: turns the session shutdown event that
 * SessionManager fires into onSessionEnd on its listener.
 */
public final class SessionEndMonitor implements EventListener
{
    private SessionEndListener listener;

    public void setListener( SessionEndListener listener )
    {
        this.listener = listener;
        EventHub.getInstance().registerEventListener( this, EventType.EVENT_SESSION_SHUTDOWN );
    }

    public void removeListener()
    {
        EventHub.getInstance().unregisterEventListener( this );
        listener = null;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        SessionEndListener current = listener;
        if (current != null && type == EventType.EVENT_SESSION_SHUTDOWN)
        {
            current.onSessionEnd();
        }
    }
}
