/*
 * Owns one connected session for its id. The constructor hands a ControllerMessageListener to
 * InterProcessGUIConnector, sends a Statistics command, takes a Wi-Fi lock and a partial wake
 * lock, and starts a BCommandHandler whose first consumer is a LoginHandler. onAuthenticated then
 * either creates the Session through SessionFactoryRegistry and hands the command consumers to it,
 * or closes the controller. handleMessage receives this session's messages: it updates the stats,
 * drives the reconnect dialog, and passes bandwidth reports to the listener or queues them until
 * setListener supplies one. close() releases the locks, stops the handler and does its cleanup
 * only on the first call.
 */
package app.session;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.network.InterProcessGUIConnector;
import com.ixnevan.teamviewerlib.swig.tvguibackend.IAccountAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.IBackendRootAndroid;
import com.ixnevan.teamviewerlib.swig.tvpartnerlist.PListDyngateID;
import com.ixnevan.teamviewerlib.swig.tvviewmodel.DyngateViewModel;
import com.ixnevan.teamviewerlib.swig.tvviewmodel.PartnerlistViewModelLocator;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionController {
    public final int sessionId;

    private final ControllerListener commandListener;
    /**
     * Raw queue of BandwidthMessage objects waiting for a listener; it is also the lock that
     * guards listener, so queuing and draining cannot interleave.
     */
    private final Queue pendingMessages;
    private final SessionSettings settings;
    private final SessionProperties properties;
    private final SessionStats stats;
    private final BCommandHandler sessionHandler;
    private EventListener2 listener;

    /**
     * Set by the first close(); every later call returns before any cleanup.
     */
    private boolean closed = false;
    private boolean partnerCanMeetings = false;
    /**
     * Set true by sendSessionLogging after a successful authentication and read and cleared by
     * sendCommentEvent during close().
     */
    private boolean authenticated = false;
    private WifiManager.WifiLock wifiLock = null;
    private final PowerManager.WakeLock wakeLock;
    /**
     * Lets repeated show requests open only one reconnect dialog until a hide request arrives.
     */
    private AtomicBoolean reconnectShown = new AtomicBoolean(false);
    private DialogControl reconnectDialog = null;

    public SessionController(SessionProperties properties) {

        // Uses properties.sessionId because the sessionId field has not been assigned at this
        // point.
        SessionManager.getInstance().onConnectionEvent(properties.sessionId,
                SessionStatusCode.ACTION_START_SESSION_CONTROLLER);

        pendingMessages = new LinkedList();
        stats = new SessionStats();
        sessionHandler = new BCommandHandler(properties.sessionId);

        // create interprocess communication
        commandListener = new ControllerMessageListener(this);
        InterProcessGUIConnector.a(commandListener);

        this.properties = properties;
        sessionId = properties.sessionId;

        settings = new SessionSettings(sessionId);
        settings.set(SessionSettingKey.SessionType, properties.connectionMode.getValue());

        // Send-info is true if the global feature flag is set or the properties request it, and it
        // is sent once in this Statistics command.
        final boolean sendInfo = FeatureFlags.sendInfoAlways || properties.sendInfoRequested;
        BandwidthMessage msg = new BandwidthMessage(CommandType.Statistics, sessionId);
        msg.put(StatisticsField.SendInfo, sendInfo);
        NetworkConnector.sendBCommand(msg);

        WifiManager manager = (WifiManager) AndroidContext.getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the Wi-Fi lock stays null, and close() checks for that before
        // releasing it.
        if (manager != null) {
            wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "RemoteSession_WifiLock");
            wifiLock.acquire();
        }

        Logging.b("SessionController", "Acquire partial wakelock");
        PowerManager powerManager = (PowerManager) AndroidContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RemoteSession_SessionWakeLock");
        wakeLock.acquire();

        // The LoginHandler takes commands until createSession swaps the session in as consumer,
        // and the handler is started only after this consumer is set.
        LoginHandler loginHandler = LoginHandler.create(this);
        sessionHandler.setTvCommandConsumer(loginHandler);
        sessionHandler.start();
    }

    /**
     * Marks the controller closed before any cleanup so a repeated call returns at once. The steps
     * run in order: release the locks, emit the comment event while the authenticated flag is
     * still set, and tell a meeting partner this participant left while the handler still runs.
     * Only then does it stop the handler, detach the listeners and report
     * ACTION_CLOSE_SESSION_CONTROLLER.
     */
    public final void close() {
        Logging.b("SessionController", "close");

        boolean wasClosed = closed;
        closed = true;
        if (wasClosed) {
            Logging.c("SessionController", "close called more than once");
            return;
        }

        if (wakeLock.isHeld()) {
            Logging.b("SessionController", "Release partial wakelock");
            wakeLock.release();
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }

        sendCommentEvent();

        if (getProperties() instanceof MeetingSession) {
            MeetingBCommand portableMsg = new MeetingBCommand(MeetingCommandType.MeetingRemoveParticipant);
            portableMsg.put(MeetingErrorKey.Error, MeetingErrorCode.MeetingError_None.getCode());
            sendCommand(portableMsg);
        }

        sessionHandler.stop();

        // cleanup
        InterProcessGUIConnector.a(null);
        sessionHandler.setTvCommandConsumer((SessionListener) null);

        NetworkConnector.setNativeFlags(sessionId);

        SessionManager.getInstance().onConnectionEvent(
                sessionId, SessionStatusCode.ACTION_CLOSE_SESSION_CONTROLLER);
    }

    /**
     * Builds the ChangeMode command from the properties, with the remote license that
     * SessionConnectThread stored in ViewSettings. The meeting capability is read at call time, so
     * setPartnerCanMeetings must run before createSession for the command to carry true.
     */
    private void sendChangeModeMessage() {
        BandwidthMessage message = new BandwidthMessage(CommandType.ChangeMode, sessionId);
        message.put(ChangeModeField.ConnectionMode, properties.connectionMode.getValue());
        message.put(ChangeModeField.RemoteLicense, ViewSettings.getInstance().getValueOne());
        message.put(ChangeModeField.UsedLicense, properties.usedLicense);
        message.put(ChangeModeField.IsDirectLANConnection, properties.isDirectLanConnection());
        message.put(ChangeModeField.TimeOutSecs, properties.timeoutSecs);
        message.put(ChangeModeField.AllowToInteract, 1);
        final String localGuid = properties.getGuid();
        message.put(ChangeModeField.LocalGUID, localGuid);
        message.put(ChangeModeField.CanMeetingCommands, isPartnerCanMeetings());
        message.put(ChangeModeField.RemoteOSType, properties.operatingSystem.getValue());
        message.put(ChangeModeField.OwnParticipantName, HelperFuncs.getUserOrDeviceName());

        NetworkConnector.sendBCommand(message);
    }

    public final void sendCommand(BCommand command) {
        sessionHandler.sendCommand(command);
    }

    public final void onAuthenticated(AuthResult authResult) {
        Logging.b("SessionController", "setAuthenticated " + authResult);

        // AuthOk creates the session, reports success, flags the dyngate partner and sends session
        // logging, which also sets authenticated. Denied and every other result report their own
        // error code and close the controller.
        switch (authResult) {
            case AuthOk:
                createSession();
                SessionManager.getInstance().onConnectionEvent(sessionId, SessionStatusCode.SUCCESS_AUTHENTICATION);
                updateDyngateConnection();
                sendSessionLogging();
                break;

            case AuthDenied:
                authenticated = false;
                SessionManager.getInstance().onConnectionEvent(sessionId, SessionStatusCode.ERROR_AUTHENTICATION_DENIED);
                close();
                break;

            default:
                authenticated = false;
                Logging.d("SessionController", "authentication error: " + authResult);
                SessionManager.getInstance().onConnectionEvent(sessionId, SessionStatusCode.ERROR_AUTHENTICATION);
                close();
                break;
        }
    }

    /**
     * A null Session, including when no factory is registered, closes the controller and ends the
     * session, so the success reported after it is dropped and no session stays running. Consumers
     * are switched before start() so commands reach the session. ChangeMode is sent only if the
     * session is not already started.
     */
    private void createSession() {
        Logging.b("SessionController", "create session");

        final Session session = SessionFactoryRegistry.createSession(properties, this);
        if (session != null) {
            Logging.b("SessionController", "Session " + properties.connectionMode + " created");
            if (session instanceof SessionListener) {
                sessionHandler.setTvCommandConsumer((SessionListener) session);
            }
            if (session instanceof RemoteSupportListener) {
                sessionHandler.setRsCommandConsumer((RemoteSupportListener) session);
            }

            if (!session.isStarted()) {
                sendChangeModeMessage();
            }
            // Stream logging at session start happens only if the partner was marked
            // meeting-capable before authentication finished.
            if (isPartnerCanMeetings()) {
                session.getStreamRegistry().logSessionStart();
            }
            session.start();
        } else {
            Logging.d("SessionController", "Session creation failed!");
            close();
            SessionManager.getInstance().onConnectionEvent(sessionId, SessionStatusCode.ACTION_SESSION_ENDED);
        }
    }

    /**
     * Under the queue lock, installs the listener and, if it is non-null, drains every queued
     * message to it in arrival order, releasing each one to balance the retain done when it was
     * queued. Passing null only removes the listener and leaves queued messages in place.
     */
    public final void setListener(final EventListener2 eventListener) {
        synchronized (pendingMessages) {
            listener = eventListener;
            if (eventListener != null) {
                while (true) {
                    BandwidthMessage message = (BandwidthMessage) pendingMessages.poll();
                    if (message == null) {
                        break;
                    } else {
                        eventListener.handle(message);
                        message.release();
                    }
                }
            }
        }
    }

    public final void setPartnerCanMeetings(boolean value) {
        Logging.b("SessionController", "partner can meetings: " + value);

        partnerCanMeetings = value;
    }

    public final SessionProperties getProperties() {
        return properties;
    }

    private boolean isPartnerCanMeetings() {
        return partnerCanMeetings;
    }

    /**
     * The partner-list entry for the properties' dyngate id is flagged as having had a connection
     * only for a logged-in account and a non-support session; a missing backend root, account or
     * view model leaves it unchanged.
     */
    private void updateDyngateConnection() {
        IBackendRootAndroid backendRoot = BackendFactoryAndroid.GetBackendRootAndroid();
        if (backendRoot == null) {
            Logging.d("SessionController", "could not acquire BackendRoot");
            return;
        }

        IAccountAndroid account = backendRoot.GetAccount();
        if (null == account || !account.IsLoggedIn()) {
            return;
        }

        DyngateViewModel dyngateViewModel = PartnerlistViewModelLocator.GetDyngateViewModel(new PListDyngateID(properties.dyngateId));

        if (null != dyngateViewModel) {
            if (!properties.isSupportSession()) {
                dyngateViewModel.SetHadConnectionFlag();
            }
        }
    }

    /**
     * Sets authenticated before any early return, so close() can still emit the comment event when
     * no logging is sent. The TVConsole command goes out only if the account is logged in and both
     * the properties and the account enable session logging; the account and company ids are
     * narrowed to int.
     */
    private void sendSessionLogging() {
        authenticated = true;
        IBackendRootAndroid backendRoot = BackendFactoryAndroid.GetBackendRootAndroid();
        if (backendRoot == null) {
            Logging.d("SessionController", "could not acquire BackendRoot");
            return;
        }

        IAccountAndroid account = backendRoot.GetAccount();
        if (null == account || !account.IsLoggedIn()) {
            return;
        }

        if (!properties.isLoggingEnabled() || !account.IsSessionLoggingEnabled()) {
            return;
        }

        BandwidthMessage tvConsoleMessage = new BandwidthMessage(CommandType.TVConsole, sessionId);
        tvConsoleMessage.put(TvConsoleField.AccountID, (int) account.GetAccountID());
        tvConsoleMessage.put(TvConsoleField.CompanyID, (int) account.GetCompanyID());
        tvConsoleMessage.put(TvConsoleField.SessionType, properties.getSessionType().getValue());
        tvConsoleMessage.put(TvConsoleField.ParticipantSessionGuid, properties.getGuid());
        tvConsoleMessage.put(TvConsoleField.CurrentUsername, "Android");
        tvConsoleMessage.put(TvConsoleField.PartnerBuddyName, properties.getPartnerBuddyName());

        NetworkConnector.sendBCommand(tvConsoleMessage);
    }

    /**
     * Reads and clears the authenticated flag first, so one authentication yields at most one
     * comment event. The GUID is wrapped in braces, so abc becomes {abc}, and it is passed with
     * EVENT_COMMENT_SESSION to EventHub only for a logged-in account that has commenting enabled.
     */
    private void sendCommentEvent() {

        boolean isAuthenticated = authenticated;
        authenticated = false;

        IBackendRootAndroid backendRoot = BackendFactoryAndroid.GetBackendRootAndroid();
        if (backendRoot == null) {
            Logging.d("SessionController", "could not acquire BackendRoot");
            return;
        }
        IAccountAndroid account = backendRoot.GetAccount();
        if (null == account || !account.IsLoggedIn()) {
            return;
        }

        String guid = "{" + properties.getGuid() + "}";
        if (isAuthenticated && account.IsSessionCommentingEnabled()) {
            EventData eventData = new EventData();
            eventData.put(EventKey.EP_COMMENT_SESSION_GUID, guid);
            EventHub.a().b(EventType.EVENT_COMMENT_SESSION, eventData);
        }
    }

    /**
     * Reached only through ControllerMessageListener, for messages whose session id matches.
     * ConnectionInfo overwrites the byte counts and keeps the old protocol when none is given. A
     * ReconnectMessage with Show set opens the dialog once; without it, the guard is reset, any
     * dialog is dismissed and EVENT_RECONNECT_SUCCEEDED is passed to EventHub.
     */
    void handleMessage(BandwidthMessage message) {
        switch (message.getCommandType()) {
            case ConnectionInfo: {
                EmptyResultString protocol = message.getString(ConnectionInfoField.ConnectionProtocol);
                if (protocol.payload != null) {
                    stats.protocol = (String) protocol.payload;
                }
                stats.bytesReceived = (Long) message.getTypedValue(ConnectionInfoField.BytesReceived).payload;
                stats.bytesSent = (Long) message.getTypedValue(ConnectionInfoField.BytesSent).payload;
            }
            break;
            case ReconnectMessage:
                if (message.getFlag(ReconnectField.Show).exclusive) {
                    if (!reconnectShown.getAndSet(true)) {
                        Logging.b("SessionController", "Got reconnect command. Showing message");
                        showReconnectMessage();
                    }
                } else {
                    reconnectShown.set(false);
                    Logging.b("SessionController", "Reconnect finished. Hiding message.");
                    hideReconnectMessage();
                    EventHub.a().a(EventType.EVENT_RECONNECT_SUCCEEDED);
                }
                break;

            default:
                break;
        }

        // Bandwidth reports go straight to the listener if one is set. Otherwise they are retained
        // and queued only for support sessions and dropped for all others. The retain keeps a
        // queued message valid after this call returns, until setListener releases it.
        if (message.getCommandType() == CommandType.BandwidthReport) {
            synchronized (pendingMessages) {
                EventListener2 eventListener = this.listener;
                if (eventListener != null) {
                    eventListener.handle(message);
                } else if (properties.isSupportSession()) {
                    message.retain();
                    pendingMessages.offer(message);
                }
            }
        }
    }

    /**
     * Stores the dialog so hideReconnectMessage can dismiss it; duplicates are prevented only by
     * the reconnectShown check in handleMessage.
     */
    public void showReconnectMessage() {
        final DialogControl dialogControl = DialogServiceLocator.getService().createDialog();
        dialogControl.setCancelable(true);
        dialogControl.setMiscRes(Layouts.tv_dialog_reconnect);
        dialogControl.show2();
        reconnectDialog = dialogControl;
    }

    /**
     * Clears the stored dialog before dismissing it, so a second hide does nothing.
     */
    public void hideReconnectMessage() {
        final DialogControl dialog = reconnectDialog;
        reconnectDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Notifies every lifecycle callback registered with SessionManager. Login creation and finish
     * map to onSessionAdded and onSessionRemoved, and the session variants below map to the
     * participant callbacks.
     */
    public void dispatchLoginCreated(LoginStepListener login) {
        Logging.a("SessionController", "dispatchLoginCreated: login=" + login.toString());
        SessionListener2[] list = SessionManager.getInstance().getLifecycleCallbacks();
        for (SessionListener2 s : list) {
            s.onSessionAdded(login);
        }
    }

    public void dispatchLoginFinished(LoginStepListener login) {
        Logging.a("SessionController", "dispatchLoginFinished: login=" + login.toString());
        SessionListener2[] list = SessionManager.getInstance().getLifecycleCallbacks();
        for (SessionListener2 s : list) {
            s.onSessionRemoved(login);
        }
    }

    public void dispatchSessionCreated(Session session) {
        Logging.a("SessionController", "dispatchSessionCreated: session=" + session.toString());
        SessionListener2[] list = SessionManager.getInstance().getLifecycleCallbacks();
        for (SessionListener2 s : list) {
            s.onParticipantAdded(session);
        }
    }

    public void dispatchSessionFinished(Session session) {
        Logging.a("SessionController", "dispatchSessionFinished: session=" + session.toString());
        SessionListener2[] list = SessionManager.getInstance().getLifecycleCallbacks();
        for (SessionListener2 s : list) {
            s.onParticipantRemoved(session);
        }
    }

}
