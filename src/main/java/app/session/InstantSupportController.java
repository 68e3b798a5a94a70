/*
 * Runs one instant support session identified by a numeric code. It is held as a process-wide
 * singleton that createSession creates and that stop or a failed registration releases. Starting a
 * session registers a provider for the code, deferred until online, and the constructor subscribes
 * to session, keep-alive and task-removed events. Provider, keep-alive and event callbacks drive
 * connectionState, which is posted to the state listener on ExecutorType.MAIN. The login handshake
 * drives loginState, which goes to the authentication listener under callbackLock or becomes a
 * notification. resume drops both listeners and, while the session is active, starts a service
 * with a notification.
 */
package app.session;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingsessionlib.instantsupport.InstantSupportProvider;
import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.teamviewerlib.event.EventHub;

/**
 * Controller of instant support sessions.
 */
public class InstantSupportController
        implements
            SessionListener2,
            InstantSupportCallback
{

    /**
     * At most one controller exists. createSession returns the existing one even when it is asked
     * for a different code.
     */
    private static InstantSupportController instance;

    final Context appContext;

    private PendingIntent contentIntent;

    private LoginStepListener loginSession;

    private InstantSupportProvider provider;

    private ConnectionStateListener stateListener;

    /**
     * Package-private so ControllerLoginListener can reach it; every access here is guarded by
     * callbackLock.
     */
    AuthenticationStateListener callback;

    private ConnectionState3 connectionState = ConnectionState3.Undefined;

    /**
     * Written by this class and by ControllerLoginListener outside any lock, and read by
     * buildNotification.
     */
    AuthenticationState loginState = AuthenticationState.Undefined;

    private final int sessionCode;

    public static String getSessionCode()
    {

        // Returns null when there is no instance or the session is no longer active; otherwise it
        // returns the code as decimal text, e.g. 123456789 becomes "123456789".
        if(instance != null && instance.sessionActive)
        {

            return String.valueOf(instance.sessionCode);

        }

        return null;

    }

    public static InstantSupportController createSession(Context context, String idString)
    {

        InstantSupportController controller = null;
        // Null or empty input, or a code parseSessionCode rejects, returns null after logging and
        // creates nothing.
        if(!HelperFuncs.isNullOrEmpty(idString))
        {

            int sessionCode;
            try
            {

                sessionCode = InstantSupportHelper.parseSessionCode(idString);

            }
            catch (IllegalArgumentException ex)
            {

                Logging.error("QSInstantSupportLoginController", "Invalid session code provided.");
                return controller;

            }

            // Only a newly created controller is started; an existing one is returned as it is.
            if(instance == null)
            {

                instance = new InstantSupportController(context, sessionCode);
                instance.startSession();

            }

            controller = instance;

        }
        else
        {

            Logging.error("QSInstantSupportLoginController", "createInstantSupportSession: invalid session id");

        }

        return controller;

    }

    private static void releaseSession()
    {

        // Shuts the instance down before clearing it, so a later createSession builds and starts a
        // fresh controller.
        if(instance != null)
        {

            instance.shutdown();
            instance = null;

        }

    }

    /**
     * Clears both listeners first so no further state reaches the UI, then leaves the session
     * manager's lifecycle callbacks, stops the service and unsubscribes from events. The provider
     * is not touched here; stop and onRegistered deal with it.
     */
    private void shutdown()
    {

        Logging.info("QSInstantSupportLoginController", "Shutdown controller.");

        synchronized (callbackLock)
        {

            callback = null;

        }

        synchronized (stateLock)
        {

            stateListener = null;

        }

        SessionManager.getInstance().removeLifecycleCallback(this);

        DummyServiceController.stopService(appContext);

        if(!EventHub.getInstance().unregister(eventListener))
        {

            Logging.error("QSInstantSupportLoginController", "Failed to unregister connection event handler");

        }

    }

    public ConnectionState3 getConnectionState()
    {
        return connectionState;
    }

    public AuthenticationState getLoginState()
    {

        return loginState;

    }

    public void setListeners(ConnectionStateListener stateListener, AuthenticationStateListener authListener)
    {

        // Stops the service that resume started before attaching the new listeners.
        DummyServiceController.stopService(appContext);

        synchronized (callbackLock)
        {

            callback = authListener;

        }

        synchronized(stateLock)
        {

            this.stateListener = stateListener;

        }

    }

    /**
     * Drops both listeners, so later login changes take the notification path in
     * ControllerLoginListener.
     */
    public void resume(Context context, PendingIntent contentIntent)
    {

        synchronized (callbackLock)
        {

            callback = null;

        }

        synchronized (stateLock)
        {

            stateListener = null;

        }

        // While the session is active it records the content intent used by buildNotification and
        // starts the service with a fresh notification.
        if(sessionActive)
        {

            NetworkController.getInstance().setSessionActive(true);

            this.contentIntent = contentIntent;
            DummyServiceController.startService(context.getApplicationContext(), buildNotification(context));

        }
        else
        {

            NetworkController.getInstance().setSessionActive(false);

        }

    }

    public void stop()
    {

        // Unregistering the provider leads to onUnregistered, which releases it. sessionActive is
        // cleared only when a provider exists.
        if(provider != null)
        {

            sessionActive = false;

            provider.unregister();

        }

        if(loginSession != null)
        {

            loginSession.cancel();

        }

        DummyServiceController.stopService(appContext);

        // Releasing the singleton means this object must not be reused after stop.
        releaseSession();

    }

    public void confirmConnection(ConfirmationResult result)
    {

        // Forwards the user's accept or reject to the handshake that is currently pending, if
        // there is one.
        if(loginSession != null)
        {

            loginSession.onUserConfirmation(result);

        }
        else
        {

            Logging.error("QSInstantSupportLoginController", "Confirm incoming connection: No active login.");

        }

    }

    /**
     * Package-private for ControllerLoginListener. stateLock guards only stateListener.
     */
    final Object callbackLock = new Object();
    private final Object stateLock = new Object();

    /**
     * Field initializers run before the constructor body, so this listener and eventListener exist
     * before the constructor registers for events.
     */
    private ConnectionListener loginListener = new ControllerLoginListener(this);

    private boolean sessionActive = false;
    private boolean providerRegistered = false;

    /**
     * Set when startSession runs offline; handleOnlineState creates the provider on the first
     * Online state and then clears it.
     */
    private boolean pendingProviderStart = false;

    private InstantSupportController(Context context, int sessionId)
    {

        appContext = context.getApplicationContext();
        sessionCode = sessionId;

        // Subscribes to three event types; SessionEventListener handles each and shutdown
        // unregisters it.
        EventHub.getInstance().register(eventListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
        EventHub.getInstance().register(eventListener, EventType.EVENT_KEEP_ALIVE_STATE_CHANGED);
        EventHub.getInstance().register(eventListener, EventType.EVENT_APP_TASK_REMOVED);

    }

    private void startSession()
    {

        Logging.info("QSInstantSupportLoginController", "Starting session with code " + sessionCode);

        // The session counts as active even while the provider waits for the network.
        sessionActive = true;
        if(NetworkService.isOnline())
        {

            provider = InstantSupportProvider.create(sessionCode, this);

        }
        else
        {

            pendingProviderStart = true;

        }

        // Joining the session manager's lifecycle callbacks lets onSessionAdded and
        // onSessionRemoved reach this controller.
        SessionManager.getInstance().addLifecycleCallback(this);

        updateConnectionState(ConnectionState3.Connecting);

    }

    /**
     * With a confirmation pending, the notification shows the incoming-connection text, the
     * current time, number 1, high priority and is ongoing. Otherwise it shows the waiting text
     * with time 0. contentIntent is null unless resume stored one.
     */
    Notification buildNotification(Context context)
    {

        // The ticker text doubles as the content text; the title is the same in both states.
        String ticker, title;
        if(loginState == AuthenticationState.ConfirmationRequested)
        {

            ticker = context.getString(R.string.tv_qs_incomingRemoteControlConnectionTitle);
            title = context.getString(R.string.tv_rs_notification_title);

        }
        else
        {

            ticker = context.getString(R.string.tv_qs_notification_waiting_content);
            title = context.getString(R.string.tv_rs_notification_title);

        }

        NotificationCompatBuilder builder = new NotificationCompatBuilder(context.getApplicationContext())
                .setSmallIcon(R.drawable.tv_notification_icon)
                .setTicker(ticker)
                .setContentText(ticker)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setWhen(0)
                .setPriority(Notification.PRIORITY_DEFAULT);

        if(loginState == AuthenticationState.ConfirmationRequested)
        {

            builder.setWhen(System.currentTimeMillis())
                    .setNumber(1)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setOngoing(true);

        }

        return builder.build();

    }

    void updateConnectionState(ConnectionState3 newState)
    {

        // The field is written on the caller's thread. The listener is copied under stateLock and
        // called later on ExecutorType.MAIN, so a listener removed after the copy still gets this
        // update.
        connectionState = newState;

        ConnectionStateListener listenerCopy;
        synchronized(stateLock)
        {

            listenerCopy = this.stateListener;

        }

        ExecutorType.MAIN.submit(new LoginStateNotifier(this, listenerCopy, newState));

    }

    void handleOnlineState(KeepAliveState onlineState)
    {

        ConnectionState3 newState;

        // Connecting or Online gives Waiting once the provider is registered, otherwise
        // Connecting. Offline gives Disconnected, and any other value changes nothing.
        switch (onlineState)
        {
            case Connecting:
            case Online:
            {
                if(providerRegistered)
                {

                    newState = ConnectionState3.Waiting;

                }
                else
                {

                    // Start the provider that was deferred while offline
                    if(onlineState == KeepAliveState.Online)
                    {

                        if(pendingProviderStart)
                        {

                            pendingProviderStart = false;
                            provider = InstantSupportProvider.create(sessionCode, this);

                        }

                    }

                    newState = ConnectionState3.Connecting;

                }

            }
            break;

            case Offline:
                newState = ConnectionState3.Disconnected;
            break;

            default:
                return;

        }

        updateConnectionState(newState);

    }

    @Override
    public void onRegistered(RegistrationResult registrationResult)
    {

        // Success moves to Waiting. Any other result reports Error, ends the session, releases the
        // provider and drops the singleton.
        if(registrationResult == RegistrationResult.Success)
        {

            Logging.info("QSInstantSupportLoginController", "Provider registered successfully.");

            providerRegistered = true;

            updateConnectionState(ConnectionState3.Waiting);

        }
        else
        {

            Logging.error("QSInstantSupportLoginController", "Failed to register provider.");

            updateConnectionState(ConnectionState3.Error);

            sessionActive = false;
            // The field is cleared before release so no later path reaches a released provider.
            InstantSupportProvider temp = provider;
            provider = null;
            if(temp != null)
            {

                temp.release();

            }

            releaseSession();

        }

    }

    @Override
    public void onUnregistered(RegistrationResult unregistrationResult)
    {

        // Runs after stop's unregister; the swap makes a second call find null and do nothing.
        InstantSupportProvider temp = provider;
        provider = null;
        if(temp != null)
        {

            Logging.info("QSInstantSupportLoginController", "Unregistration finished. Releasing provider");
            temp.release();

        }

    }

    @Override
    public void onError(SessionCloseReason reason, String debugMsg)
    {

        // Closed, Expired and IDInvalid get their own states and anything else becomes Error; each
        // reason then stops the session.
        switch (reason)
        {

            case Closed:
                updateConnectionState(ConnectionState3.ISSessionClosed);
                break;
            case Expired:
                updateConnectionState(ConnectionState3.ISSessionExpired);
                break;
            case IDInvalid:
                updateConnectionState(ConnectionState3.ISSessionUnknown);
                break;
            default:
                updateConnectionState(ConnectionState3.Error);

        }

        stop();

    }

    @Override
    public void onSessionAdded(LoginStepListener handshakeStep)
    {

        // Routes this handshake's connect and disconnect events to loginListener.
        loginSession = handshakeStep;

        loginSession.setCallback(loginListener);

    }

    @Override
    public void onParticipantAdded(Session participant)
    {

        // A joining participant marks the session Running; removing one leaves the state
        // unchanged.
        updateConnectionState(ConnectionState3.Running);

    }

    @Override
    public void onParticipantRemoved(Session participant)
    {

    }

    @Override
    public void onSessionRemoved(LoginStepListener handshakeStep)
    {

        loginSession = null;

        // Detaches the listener so a finished handshake sends no further events here.
        handshakeStep.setCallback((ConnectionListener)null);

        loginState = AuthenticationState.Finished;

        synchronized (callbackLock)
        {

            if(callback != null)
            {

                callback.onStateChanged(loginState);

            }

        }

    }

    private final EventListener eventListener = new SessionEventListener(this);

}
