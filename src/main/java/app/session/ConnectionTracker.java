/*
 * Setting a listener subscribes this object to both UI events on the shared EventHub, and removing
 * it unsubscribes and clears the listener; events in between are forwarded, and events that arrive
 * with no listener set are ignored.
 */
package app.session;

import com.ixnevan.teamviewerlib.event.EventHub;

/**
 * Turns the UI started and closed events that ActivityTracker fires into foreground and
 * background calls on its listener.
 */
public final class ConnectionTracker implements EventListener
{
    private ForegroundListener listener;

    public void setListener( ForegroundListener listener )
    {
        this.listener = listener;
        EventHub.getInstance().registerEventListener( this, EventType.EVENT_TEAMVIEWER_UI_STARTED );
        EventHub.getInstance().registerEventListener( this, EventType.EVENT_TEAMVIEWER_UI_CLOSED );
    }

    public void removeListener()
    {
        EventHub.getInstance().unregisterEventListener( this );
        listener = null;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        // Copied to a local so a removeListener between the null check and the call cannot leave a
        // null to call on.
        ForegroundListener current = listener;
        if (current == null)
        {
            return;
        }
        if (type == EventType.EVENT_TEAMVIEWER_UI_STARTED)
        {
            current.onForeground();
        }
        else if (type == EventType.EVENT_TEAMVIEWER_UI_CLOSED)
        {
            current.onBackground();
        }
    }
}
