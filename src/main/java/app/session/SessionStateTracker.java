package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

/**
 * Follows the keep-alive state and the session connection events and reports them as
 * ConnectionState3 to one attached callback, on the main thread: Online is Waiting ("ready"),
 * Connecting is Connecting, Offline is Disconnected; an incoming session is IncomingConnection, a
 * denied one AuthRejected, and a closed one goes back to Waiting (or Disconnected when offline).
 * Subclasses receive the login steps of incoming sessions through onSessionAdded/onSessionRemoved.
 */
public abstract class SessionStateTracker implements SessionListener2
{
    private final Object stateLock = new Object();

    private ConnectionStateListener connectionCallback;

    private ConnectionState3 connectionState = ConnectionState3.Undefined;

    private final EventListener eventListener = new TrackerEventListener();

    protected SessionStateTracker()
    {
        EventHub.getInstance().registerEventListener(eventListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
        EventHub.getInstance().registerEventListener(eventListener, EventType.EVENT_KEEP_ALIVE_STATE_CHANGED);
        SessionManager.getInstance().addLifecycleCallback(this);

        // A tracker created while already online or connecting starts from that state. Offline
        // leaves it Undefined until the first event.
        KeepAliveState onlineState = NetworkService.getState();
        if (onlineState == KeepAliveState.Online || onlineState == KeepAliveState.Connecting)
        {
            handleOnlineState(onlineState);
        }
    }

    /**
     * Attaches the callback and reports the current state to it, unless it is still Undefined.
     */
    public void attachCallback(ConnectionStateListener callback)
    {
        ConnectionState3 current;
        synchronized (stateLock)
        {
            connectionCallback = callback;
            current = connectionState;
        }
        if (current != ConnectionState3.Undefined)
        {
            ExecutorType.MAIN.submit(new LoginStateNotifier(null, callback, current));
        }
    }

    public void detachCallback()
    {
        synchronized (stateLock)
        {
            connectionCallback = null;
        }
    }

    /**
     * Detaches the callbacks; the tracker keeps following the state.
     */
    public void removeCallback()
    {
        detachCallback();
    }

    /**
     * Detaches the callbacks and stops following the state, for a tracker that is dropped.
     */
    public void clearCallback()
    {
        detachCallback();
        EventHub.getInstance().unregisterEventListener(eventListener);
        SessionManager.getInstance().removeLifecycleCallback(this);
    }

    /**
     * Stores the state and reports it to the attached callback on the main thread.
     */
    public void updateState(ConnectionState3 newState)
    {
        ConnectionStateListener callback;
        synchronized (stateLock)
        {
            connectionState = newState;
            callback = connectionCallback;
        }
        if (callback != null)
        {
            ExecutorType.MAIN.submit(new LoginStateNotifier(null, callback, newState));
        }
    }

    void handleOnlineState(KeepAliveState onlineState)
    {
        switch (onlineState)
        {
            case Online:
                updateState(ConnectionState3.Waiting);
                break;
            case Connecting:
                updateState(ConnectionState3.Connecting);
                break;
            case Offline:
                updateState(ConnectionState3.Disconnected);
                break;
            default:
                break;
        }
    }

    void handleSessionState(SessionStatusCode statusCode)
    {
        switch (statusCode)
        {
            case ACTION_START_SESSION_CONTROLLER:
                updateState(ConnectionState3.IncomingConnection);
                break;
            case ERROR_AUTHENTICATION_DENIED:
                updateState(ConnectionState3.AuthRejected);
                break;
            case ACTION_CLOSE_SESSION_CONTROLLER:
                updateState(NetworkService.isOnline() ? ConnectionState3.Waiting : ConnectionState3.Disconnected);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSessionAdded(LoginStepListener handshakeStep)
    {
    }

    @Override
    public void onSessionRemoved(LoginStepListener handshakeStep)
    {
    }

    @Override
    public void onParticipantAdded(Session participant)
    {
        updateState(ConnectionState3.Running);
    }

    @Override
    public void onParticipantRemoved(Session participant)
    {
    }

    private final class TrackerEventListener implements EventListener
    {
        @Override
        public void onEvent(EventType type, EventData data)
        {
            if (type == EventType.EVENT_KEEP_ALIVE_STATE_CHANGED)
            {
                handleOnlineState((KeepAliveState) data.get(EventKey.EP_ONLINE_STATE));
            }
            else if (type == EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE)
            {
                handleSessionState((SessionStatusCode) data.get(EventKey.EP_SESSION_CONNECTION_STATE));
            }
            else
            {
                Logging.error("SessionStateTracker", "unexpected event " + type);
            }
        }
    }
}
