/*
 * Tracks a single session's lifecycle: createSession starts a SessionConnectThread, and status
 * codes then come back through handleConnectionEvent, which updates the connecting and running
 * flags, shows user messages and rebroadcasts each event on the EventHub. Failure and end events
 * call shutdownSession, which posts to the main-looper ShutdownHandler; that handler later calls
 * releaseSession to close the controller and clear the current session. The connecting and running
 * flags gate createSession, so a new connect is refused while one is pending or running.
 * createSession and both event handlers share the instance lock, so flag checks and updates do not
 * interleave.
 */
package app.session;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionManager {
	/**
	 * Created eagerly when the class loads; destroyInstance does not clear this field, and
	 * ShutdownHandler reads it directly through package access.
	 */
	static SessionManager instance = new SessionManager();
	private boolean connecting = false;
	private boolean sessionRunning = false;
	private AtomicInteger sessionIdCounter = new AtomicInteger(2);
	private SessionController connectionHandler = null;
	private ShutdownHandler shutdownHandler = new ShutdownHandler();
	/**
	 * Ids already handed to terminateSession; this class only adds to it, so each id ends a
	 * session at most once.
	 */
	private final Set<Integer> terminatingSessions = new HashSet<Integer>();
	private final List<SessionListener2> lifecycleCallbacks = new ArrayList<SessionListener2>();
	/**
	 * Static, so it is shared regardless of instance; written by setCurrentSession and cleared at
	 * the end of releaseSession.
	 */
	private static Session currentSession = null;
	
	public static SessionManager getInstance() {
		return instance;
	}
	
	public static Session getCurrentSession() {
		return currentSession;
	}
		
	public final void setCurrentSession(Session session) {
		currentSession = session;
	}
	
	private SessionManager() {
        Logging.info("SessionManager", "starting session manager");
	}
	
	public static void destroyInstance() {
		if(instance != null) {
			instance.destroy();
		}
	}
	
	private void destroy() {
        Logging.info("SessionManager", "destroy");
        // With the handler gone, later shutdownSession calls still broadcast and dismiss the
        // dialog but no longer post the release of the controller.
        shutdownHandler = null;
	}
	
	public final int getSessionId() {
		// Falls back to 1 when no controller is attached.
		return (connectionHandler != null) ? connectionHandler.sessionId : 1;
	}
	
	/**
	 * Returns a shared placeholder rather than null when no controller is set, so callers test
	 * identity against NullSessionProperties.INSTANCE.
	 */
	public final SessionProperties getSessionProperties() {
		if(connectionHandler != null) return connectionHandler.getProperties();
		return NullSessionProperties.INSTANCE;
	}
	
	public final ConnectionMode getConnectionMode() {
		ConnectionMode mode = ConnectionMode.CM_Unknown;
		SessionProperties properties = getSessionProperties();
		if(properties != NullSessionProperties.INSTANCE) {
			mode = properties.connectionMode;
		} else {
            Logging.warning("SessionManager", "getCurrentConnectionMode: no session properties");
		}
		return mode;
	}
	
	public void addLifecycleCallback(SessionListener2 callback) {
		synchronized (lifecycleCallbacks) {
			lifecycleCallbacks.add(callback);
		}
	}
	
	public void removeLifecycleCallback(SessionListener2 callback) {
		synchronized (lifecycleCallbacks) {
			if (lifecycleCallbacks.remove(callback) == false)
                Logging.error("SessionManager", "Unable to remove lifecycle callback: Not found.");
		}
	}
	
	/**
	 * Copies into an array under the lock so callers can iterate while other threads add or remove
	 * callbacks.
	 */
	public SessionListener2[] getLifecycleCallbacks() {
		synchronized (lifecycleCallbacks) {
			SessionListener2[] listeners = new SessionListener2[lifecycleCallbacks.size()];
			lifecycleCallbacks.toArray(listeners);
			return listeners;
		}
	}

    /**
     * Null endpoint or a busy manager is reported as ERROR_CONNECT_PENDING with session id -1, and
     * that event handler also clears connecting and requests a shutdown.
     */
    public final synchronized void createSession(ConnectionEndpoint endpoint, int sessionId) {
        Logging.info("SessionManager", "createSession");
        if (endpoint != null && !isConnecting() && !isSessionRunning()) {
            // Set before the thread starts so a second call arriving before the thread reports
            // anything is refused.
            setConnecting(true);

            SessionConnectThread thread = new SessionConnectThread(endpoint, sessionId);
            thread.start();

        } else {
            onConnectionEvent(-1, SessionStatusCode.ERROR_CONNECT_PENDING);
        }
    }
	
	public final synchronized void onConnectionEvent(int sessionId, SessionStatusCode e) {
		handleConnectionEvent(sessionId, e, null);
	}
	
	public final synchronized void handleConnectionEvent(int sessionId, SessionStatusCode e, ConnectionEventData data) {
		// Only a wrong-state SUCCESS_AUTHENTICATION turns this off; routerError stays empty unless
		// a router message below fills it.
		boolean logConnectionEvent = true;
		String routerError = "";

		switch(e)
		{
		case ERROR_CONNECT_PENDING:
            Logging.error("SessionManager", "connection pending");
			setConnecting(false);
			shutdownSession();
			ToastHelper.show(StringIds3.tv_errorMessage_connect_ERROR_CONNECT_PENDING);
			break;
			
		case ERROR_INVALID_INPUT:
            Logging.error("SessionManager", "invalid input");
			setConnecting(false);
			shutdownSession();
			ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_IdNotFound);
			break;
			
		case ACTION_CONNECT_ABORT:
            Logging.warning("SessionManager", "connection aborted");
			setConnecting(false);
			shutdownSession();
			ToastHelper.show(StringIds3.tv_errorMessage_connect_ACTION_CONNECT_ABORT);
			break;
			
		case ACTION_CONNECT_MASTER:
            Logging.info("SessionManager", "! connection barrier mca passed !");
			break;

        case ERROR_MASTER_RESPONSE:
			if(data != null && data instanceof ErrorInfo) {
				String routerMsg = ((ErrorInfo)data).message;
				if(routerMsg.equals("IdNotFound")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_IdNotFound);
                    Logging.error("SessionManager", "connection event: IdNotFound");
				} else if(routerMsg.equals("MeetingIdNotFound")) {
					ToastHelper.show(StringIds3.tv_errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID);
                    Logging.error("SessionManager", "connection event: MeetingIdNotFound");
				} else if(routerMsg.equals("ConnectFailed")) {
					ToastHelper.show(StringIds3.tv_errorMessage_connect_ERROR_MASTER_RESPONSE);
                    Logging.error("SessionManager", "connection event: ConnectFailed");
					// Only ConnectFailed, InvalidCustomerID, SessionExpired, SessionClosed and the
					// unmatched fallback set routerError; the other router messages broadcast an
					// empty string.
					routerError = routerMsg;
				} else if(routerMsg.equals("MeetingOver")) {
					ToastHelper.show(StringIds3.tv_errorMessage_connect_MEETING_OVER);
                    Logging.error("SessionManager", "connection event: MeetingOver");
				} else if(routerMsg.equals("MeetingIncompatibleVersion")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion);
                    Logging.error("SessionManager", "connection event: MeetingIncompatibleVersion");
				} else if(routerMsg.equals("ConnectAlreadyJoined")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined);
                    Logging.error("SessionManager", "connection event: ConnectAlreadyJoined");
				} else if(routerMsg.equals("KeepAliveLost")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_KeepAliveLost);
                    Logging.error("SessionManager", "connection event: KeepAliveLost");
				} else if(routerMsg.equals("KeepAliveInactive")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_KeepAliveInactive);
                    Logging.error("SessionManager", "connection event: KeepAliveInactive");
				} else if(routerMsg.equals("KeepAliveTimeout")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout);
                    Logging.error("SessionManager", "connection event: KeepAliveTimeout");
				} else if(routerMsg.equals("FreeRoutersInUse")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse);
                    Logging.error("SessionManager", "connection event: FreeRoutersInUse");
				} else if(routerMsg.equals("DenyIncoming")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_DenyIncoming);
                    Logging.error("SessionManager", "connection event: DenyIncoming");
				} else if(routerMsg.equals("NoServer")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_NoServer);
                    Logging.error("SessionManager", "connection event: NoServer");
				} else if(routerMsg.equals("SessionLimit")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_SessionLimit);
                    Logging.error("SessionManager", "connection event: SessionLimit");
				} else if(routerMsg.equals("LoggedOut")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_LoggedOut);
                    Logging.error("SessionManager", "connection event: LoggedOut");
				} else if(routerMsg.equals("SmartAccessDenied")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_SmartAccessDenied);
					Logging.error("SessionManager", "connection event: SmartAccessDenied");
				} else if(routerMsg.equals("InvalidLicense")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_InvalidLicense);
					Logging.error("SessionManager", "connection event: Invalid license");
				} else if(routerMsg.length() > 11 && routerMsg.substring(0, 12).equals("TimeoutBlock")) {
				    int waitingTime = 0;
				    if(routerMsg.length() > "TimeoutBlock,".length()) {
				    	waitingTime = Integer.parseInt(routerMsg.substring("TimeoutBlock,".length()));
				    }
				    
					// Adding 59 seconds rounds the wait up to the next minute shown; for 120
					// seconds the target is now plus 179000 ms.
					long backofftimeUTC = System.currentTimeMillis() + ((waitingTime + 59) * 1000);
					// Formats in the device's locale time style, so 12- or 24-hour clocks follow
					// the user's setting.
					String time = DateFormat.getTimeFormat(AndroidContext.getContext()).format(new Date(backofftimeUTC));
					ToastHelper.show(HelperFuncs.formatStringResource(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_TimeoutBlock, new Object[] {time}));
				    
					Logging.error("SessionManager", "connection event: TimeoutBlock");
				} else if(routerMsg.equals("ExcessiveUse")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_ExcessiveUse);
					Logging.error("SessionManager", "connection event: ExcessiveUse");
				} else if(routerMsg.equals("LicenseBlocked")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_LicenseBlocked);
					Logging.error("SessionManager", "connection event: LicenseBlocked");
				} else if(routerMsg.equals("ControlIDNotFound")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_ControlIDNotFound);
					Logging.error("SessionManager", "connection event: ControlIDNotFound");
				} else if(routerMsg.equals("NoControlSupport")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_NoControlSupport);
					Logging.error("SessionManager", "connection event: NoControlSupport");
				} else if(routerMsg.equals("NoMachineAvailable")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_NoMachineAvailable);
					Logging.error("SessionManager", "connection event: NoMachineAvailable");
				} else if(routerMsg.equals("Phase1Ended")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_CommercialUse);
					Logging.error("SessionManager", "connection event: Phase1Ended");
				} else if(routerMsg.equals("Phase2Ended")) {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_LicenseExpired);
					Logging.error("SessionManager", "connection event: Phase2Ended");
				} else if(routerMsg.equals("UnknownSupportSessionID")) {
					Logging.error("SessionManager", "connection event: UnknownSupportSessionID");
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_UnknownSupportSessionID);
				} else if(routerMsg.equals("InvalidSupporterID")) {
					Logging.error("SessionManager", "connection event: InvalidSupporterID");
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_InvalidSupporterID);
				} else if(routerMsg.equals("InvalidCustomerID")) {
					Logging.error("SessionManager", "connection event: InvalidCustomerID");
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_InvalidCustomerID);
					routerError = routerMsg;
				} else if(routerMsg.equals("SessionExpired")) {
					Logging.error("SessionManager", "connection event: SessionExpired");
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_SessionExpired);
					routerError = routerMsg;
				} else if(routerMsg.equals("SessionClosed")) {
					Logging.error("SessionManager", "connection event: SessionClosed");
					ToastHelper.show(StringIds3.tv_IDS_STATUS_MSG_NOROUTE_SessionClosed);
					routerError = routerMsg;
				} else {
					ToastHelper.show(StringIds3.tv_IDS_STATUS_ConnectNoRoute);
					Logging.error("SessionManager", "connection event: noRoute");
					routerError = "RouteFailed";
				}
			} else {
				ToastHelper.show(StringIds3.tv_errorMessage_connect_ERROR_MASTER_RESPONSE);
                Logging.error("SessionManager", "connection event: masterresponse");
			}
			
			// Every router-response branch, including missing or non-ErrorInfo data, ends the
			// attempt the same way.
			setConnecting(false);
			shutdownSession();
			break;
				
		case ACTION_START_SESSION_CONTROLLER:
            Logging.info("SessionManager", "connection barrier hcc passed");
			break;

		case SUCCESS_NEGOTIATE_VERSION:
            Logging.info("SessionManager", "connection barrier vns passed");
			break;

		case ERROR_NEGOTIATE_VERSION:
            Logging.error("SessionManager", "negotiate failed");
			setConnecting(false);
			shutdownSession();
			break;

		case ERROR_UNSUPPORTED_CONNECTION_TYPE:
            Logging.error("SessionManager", "unsupported connection type");
			setConnecting(false);
			shutdownSession();
			break;

        case ERROR_LICENSE_MISSING:
            Logging.error("SessionManager", "required license is missing");
            setConnecting(false);
            shutdownSession();
            break;

		case SUCCESS_INFO_BEFORE_AUTH:
            Logging.info("SessionManager", "connection barrier abis passed");
			break;

		case SUCCESS_AUTHENTICATION:
			// A late success after an abort or failure has already cleared connecting is ignored
			// and not broadcast.
			if(!isConnecting()) {
                Logging.error("SessionManager", "connection barrier as reached in wrong state!");
				logConnectionEvent = false;
				break;
			}
            Logging.info("SessionManager", "! connection barrier as passed !");
			setSessionRunning(true);
			setConnecting(false);		
			break;

		case ERROR_AUTHENTICATION:
            Logging.error("SessionManager", "authentication failed");
			setConnecting(false);
			shutdownSession();
			ToastHelper.show(StringIds3.tv_errorMessage_connect_ERROR_AUTHENTIFICATION);
			break;

		case ERROR_AUTHENTICATION_DENIED:
            Logging.error("SessionManager", "authentication denied");
			setConnecting(false);
			shutdownSession();
			ToastHelper.show(StringIds3.tv_IDS_STATUS_AUTHENTICATIONREJECTED);
			break;

		case SUCCESS_RECEIVED_DISPLAY_DATA:
            Logging.info("SessionManager", "! connection barrier ddrs passed !");
			setConnecting(false);
			// The stored connection count grows once per connection that reaches display data.
			updateStatistics();
			break;
			
		case ACTION_SESSION_ACTIVITY_CLOSED:
            Logging.info("SessionManager", "connection activity closed");
			setConnecting(false);
			break;
			
		case ACTION_START_MEETING:
            Logging.info("SessionManager", "start meeting");
			break;

		case ACTION_SESSION_ENDED:
            Logging.info("SessionManager", "!end session!");
			setConnecting(false);
			// The broadcast after the switch carries ACTION_SESSION_ENDED, which
			// SessionStateListener uses to refresh the singletons.
			terminateSession(sessionId);
			break;

        case ACTION_SESSION_TIMEDOUT:
        {
            Logging.info("SessionManager", "!session in background timed out!");
            // Leaves the flags untouched here; ending the timed-out session is left to the
            // session's own processEvent.
            Session session = getCurrentSession();
            if (session != null)
                session.processEvent(SessionEndReason2.Timeout);
            else
                Logging.warning("SessionManager", "timeout triggered but no session found");
            break;
        }

        case ACTION_FILETRANSFER_SESSION_STARTED:
            Logging.info("SessionManager", "!ft started!");
            setConnecting(false);
            break;

        case ACTION_FILETRANSFER_CONNECTION_ESTABLISHED:
            Logging.info("SessionManager", "!ft connection established!");
            // Fires this dedicated event in addition to the generic state update broadcast below.
            EventHub.getInstance().triggerEvent(EventType.EVENT_FILETRANSFER_CONNECTION_ESTABLISHED);
            setConnecting(false);
            break;

        case ERROR_LOADING_NATIVE_LIBRARY:
            Logging.info("SessionManager", "!load native lib failed!");
            setConnecting(false);
            shutdownSession();
            break;

		case ACTION_CLOSE_SESSION_CONTROLLER:
			break;
			
		case ACTION_SESSION_STARTED:
			Logging.info("SessionManager", "! connection barrier ssa passed !");
			break;
		
		case ACTION_SESSION_ACTIVITY_STARTED:
			Logging.info("SessionManager", "session activity started");
			break;

        // Unknown codes are still broadcast below, since logConnectionEvent stays true.
        default:
            Logging.error("SessionManager", "unknown connection event: " + e);
		}
		
		// Broadcast after the switch so listeners see the flags already updated; the payload holds
		// the status code and routerError.
		if(logConnectionEvent) {		
			EventData eventData = new EventData();
			eventData.put(EventKey.EP_SESSION_CONNECTION_STATE, e);
			eventData.put(EventKey.EP_SESSION_CONNECTION_STATE_INFO, routerError);
			// notify client
			EventHub.getInstance().triggerEvent(EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE, eventData);
		}
	}
	
	/**
	 * Runs only under handleConnectionEvent's lock. The controller is still attached here because
	 * release is deferred to the main looper, so its properties describe the ending session.
	 */
	private void terminateSession(int sessionId) {
		
		if(!terminatingSessions.contains(sessionId)) {
	
			SessionProperties properties = getSessionProperties();
	
			// Invalid properties, including the placeholder when no controller is set, skip the
			// record but the session is still shut down.
			if (properties.isValid()) {
				SessionRecorder.getInstance().record(properties.sessionId, ConnectionState.Ended,
													 properties.endpoint.name, properties.getDurationMs());
			}

			terminatingSessions.add(sessionId);
			
			shutdownSession();
			// Running is cleared right away, while the controller itself is closed later when
			// ShutdownHandler processes the posted message.
			setSessionRunning(false);
		} else {
            Logging.info("SessionManager", "session already terminating - skipping event");
		}
	}

	private void updateStatistics() {
		// update number of connections
		SharedPreferences prefs = AppPreferences.getPreferences();
		if(prefs != null) {
			SharedPreferences.Editor prefEditor = prefs.edit();
			// Read, increment and write back; a missing key counts from 0, so the first connection
			// stores 1, and commit writes synchronously.
			prefEditor.putInt("STAT_COUNT_CONNECTIONS", prefs.getInt("STAT_COUNT_CONNECTIONS", 0) + 1);
			prefEditor.commit();
		} else {
            Logging.error("SessionManager", "updateStatistics: could not update - sharedpreferences were null");
		}
	}

	/**
	 * Logs only on a real change, so repeated clears from many event branches stay quiet.
	 */
	private void setConnecting(boolean newValue) {
		if(connecting != newValue) {
            Logging.info("SessionManager", "set is connecting: " + newValue);
			connecting = newValue;
		}
	}
	
	public boolean isConnecting() {
		return connecting;
	}
	
	/**
	 * Broadcasts the shutdown, queues the release on the main thread and dismisses any progress
	 * dialog; the controller stays attached until the queued message runs.
	 */
	private void shutdownSession() {
		EventHub.getInstance().triggerEvent(EventType.EVENT_SESSION_SHUTDOWN);
		// Reads the field once so a concurrent destroy nulling it cannot cause a
		// NullPointerException between the check and the send.
		ShutdownHandler handler = shutdownHandler;
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		ProgressDialogHelper.getInstance().dismissAsync();
	}

	public final void setConnectionHandler(SessionController aConnectionHandler) {
		this.connectionHandler = aConnectionHandler;
	}
	
	/**
	 * Commands are dropped with a log when no controller is attached or the command is null.
	 */
	public final void sendCommand(BCommand bcmd) {
		if(connectionHandler == null) {
            Logging.error("SessionManager", "send: skipping send: handler is null");
			return;
		}
		if(bcmd == null) {
            Logging.error("SessionManager", "send: skipping send: bcmd is null");
			return;
		}
		connectionHandler.sendCommand(bcmd);
	}	
	
	public final boolean hasConnectionHandler() {
		return (connectionHandler != null);		
	}
	
	public final boolean isSessionRunning() {
		return sessionRunning;
	}
	
	private void setSessionRunning(boolean newValue) {
		if(sessionRunning != newValue) {
            Logging.info("SessionManager", "set session is running: " + newValue);
			sessionRunning = newValue;
		}
	}
		
	/**
	 * Called from ShutdownHandler on the main thread after shutdownSession posts to it.
	 */
	final void releaseSession() {
		SessionController connectionHandler = this.connectionHandler;
		// Clears the field before closing, so getSessionId, sendCommand and hasConnectionHandler
		// already report no session while close runs.
		this.connectionHandler = null;

		if (connectionHandler != null) {
			connectionHandler.hideReconnectMessage();
			connectionHandler.close();
		}
		
		AudioController.destroy();
		// The static current session is cleared last, after the controller and audio are torn
		// down.
		currentSession = null;
	}
}
