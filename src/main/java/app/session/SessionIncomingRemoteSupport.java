/*
 * Drives one incoming remote-support session through the states setup, run, teardownpending,
 * teardown and ended. Partner commands enter through the two onCommand methods, which answer
 * protocol commands here and hand module and feature commands to moduleHandler. Outgoing commands
 * go through sendCommand; queueCommand also records the command type in pendingCommands until
 * removePendingCommand matches its response. setState performs each transition's side effects:
 * teardownpending waits for pendingCommands to empty, teardown runs finishTeardown, and ended
 * calls onDisconnect, which releases the wake lock, listeners, timers and notification. Three
 * ReschedulableTasks cover the waits: setup (SetupTimeout), outstanding responses during teardown
 * (PendingResponsesTimeout), and the partner's SessionEnd after a partner teardown.
 */
package app.session;

import android.app.Notification;
import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.os.SystemClock;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingsessionlib.session.ConnectivityRating;
import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements the sender and provider interfaces so that moduleHandler, wired up in the
 * constructor, can send through this session and read its state.
 */
public class SessionIncomingRemoteSupport extends AbstractSession implements RemoteSupportListener, SessionListener, RsSender, TvCommandSender, RsStateProvider
{
    /**
     * Uptime in milliseconds when run was entered; on entering teardown it is overwritten with the
     * elapsed time, so its meaning depends on the state.
     */
    private long startTime = 0L;

    /**
     * Package-visible so SetupTimeout can read it directly; change it only through setState, which
     * also notifies modules and runs the transition side effects.
     */
    SessionState state = SessionState.setup;
    /**
     * Phase of the last received protocol command, kept by updateLastState; it is separate from
     * state and does not drive transitions here.
     */
    private SessionState lastState = SessionState.undefined;
    /**
     * Makes the destroy part of onDisconnect run at most once.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Access types passed to the user for confirmation and not yet answered, guarded by its own
     * monitor; a type may appear more than once, and each answer removes one entry.
     */
    private final List accessControlConfirmations = new LinkedList();
    
/**
 * An RSCmdRequestSession that arrived before the stream had an id; it is retained while held here
 * and released on destroy if still present. Guarded by pendingRequestLock.
 */
RemoteSupportBCommand pendingRequest = null;
    final Object pendingRequestLock = new Object();
    /**
     * Types of commands sent with queueCommand whose responses have not arrived yet; teardown
     * waits until this list is empty.
     */
    private final List pendingCommands = new LinkedList();
    /**
     * Runs PendingResponsesTimeout; tryTeardown arms it while responses are outstanding, and
     * tryTeardown, forceTeardown and destroy cancel it.
     */
    private final ReschedulableTask setupTimer = new ReschedulableTask(new PendingResponsesTimeout(this));
    /**
     * Why the session ends; finishTeardown reads it to choose between answering a partner teardown
     * and sending SessionEnd. Guarded by teardownReasonLock because timer tasks set it too.
     */
    private SessionEndReason teardownReason = SessionEndReason.undefined;
    private final Object teardownReasonLock = new Object();
    
/**
 * Result of the negotiation in handleRequestSession; its flags gate access-control sending and the
 * info command, and its count feeds the setup-complete check.
 */
private SessionFlags negotiationState = new SessionFlags();
    /**
     * Sees every RS command type sent through sendCommand and decides when RSCmdSetupComplete may
     * be queued.
     */
    private final CommandCounter commandCounter = new CommandCounter();
    /**
     * Runs SetupTimeout; armed in start, cancelled on entering run, on a disconnect during setup
     * and on destroy.
     */
    private final ReschedulableTask teardownTimeoutTimer = new ReschedulableTask(new SetupTimeout(this));
    /**
     * Armed in finishTeardown after answering a partner teardown; cancelled when the partner's
     * RSCmdSessionEnd arrives, or on destroy.
     */
    private final ReschedulableTask sessionEndTimer = new ReschedulableTask(new SessionTimeoutTask(this));
    private final EventListener streamInListener = new StreamSubscriber(this);
    private final EventListener streamOutListener = new StreamOutRegisteredListener(this);
    private final EventListener2 sessionCallback = new BandwidthReportListener(this);
    private final EventListener accessControlListener = new AccessControlListener(this);
    /**
     * Field initializers run after the super constructor, so the stream registry is already
     * available here.
     */
    final ConnectivityRating connectivityRating = new ConnectivityRating(getStreamRegistry().getParticipantId());
    /**
     * Receives module, feature and unmatched commands and is told of every state change in
     * setState.
     */
    private final RemoteSupportModuleManager moduleHandler;
    private PowerManager.WakeLock wakeLock;
    private final String sessionId;

    /**
     * Registers the connection callback, wires moduleHandler back to this session for sending and
     * state queries, and takes a wake lock held until destroy. Outside the mobile SDK it also
     * shows notification 1 and starts a service with it.
     */
    public SessionIncomingRemoteSupport(SessionController connection)
    {
        super(connection, ConnectionMode.RemoteSupport, false);
        connection.setListener(sessionCallback);
        
SessionProperties props = connection.getProperties();
        moduleHandler = new RemoteSupportModuleManager(props);
        moduleHandler.setRsSender(this);
        moduleHandler.setTvSender(this);
        moduleHandler.setProvider(this);
        PowerManager powerManager = (PowerManager)AndroidContext.getSystemService(Context.POWER_SERVICE);
        // The lock is released only in the destroy part of onDisconnect.
        wakeLock = powerManager.newWakeLock(6, "TeamViewer");
        wakeLock.acquire();
        // Session name, reused for the notifications and for the session-started message.
        sessionId = props.getSessionName();
        if (!FeatureFlags.isMobileSdk)
        {
            Notification notification = NotificationFactory.createNotification(sessionId);
            NotificationHelper.showNotification(notification, 1);
            DummyServiceController.startService(AndroidContext.getContext(), notification);
        }
    }

    /**
     * Codes offered as AvailableQualityModes in the info command sent by sendInfoCommand.
     */
    private static List getAvailableQualityModes()
    {
        List availableQualityModes = new ArrayList(3);
        availableQualityModes.add(Integer.valueOf(QualityLevel.Auto.getCode()));
        availableQualityModes.add(Integer.valueOf(QualityLevel.Quality.getCode()));
        availableQualityModes.add(Integer.valueOf(QualityLevel.Speed.getCode()));
        return availableQualityModes;
    }

    @Override
    public void start()
    {
        Logging.info("SessionIncomingRemoteSupport", " irs session start");
        
EventHub.getInstance().register(streamInListener, EventType.EVENT_STREAM_IN_REGISTERED);
        EventHub.getInstance().register(streamOutListener, EventType.EVENT_STREAM_OUT_REGISTERED);
        getStreamRegistry().registerStream(StreamType2.StreamType_RemoteSupport, StreamParams.create(StreamType2.StreamType_RemoteSupport));
        EventHub.getInstance().register(accessControlListener, EventType.EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT);
        // If run is not reached within 10000, SetupTimeout forces teardown with reason network.
        teardownTimeoutTimer.schedule(10000L);
    }

    @Override
    public boolean processEvent(SessionEndReason2 reason)
    {
        sendSessionTeardown(reason);
        return false;
    }

    @Override
    public void onDisconnect()
    {
        SessionState currentState = getState();
        // During setup nothing needs to drain: cancel the setup timeout and force teardown. With
        // reason network, finishTeardown sends SessionEnd and reaches ended, which calls back
        // here.
        if (currentState == SessionState.setup)
        {
            Logging.info("SessionIncomingRemoteSupport", "Disconnect from network during session setup.");
            
teardownTimeoutTimer.cancel();
            setTeardownReason(SessionEndReason.network);
            forceTeardown();
            return;
        }
        // A running session enters teardownpending instead of being destroyed at once, so
        // outstanding responses can drain through tryTeardown.
        if (currentState == SessionState.run)
        {
            Logging.info("SessionIncomingRemoteSupport", "Want to destroy, but session is running!");
            setTeardownReason(SessionEndReason.network);
            setState(SessionState.teardownpending);
            return;
        }
        // Already draining: stop waiting and force teardown.
        if (currentState == SessionState.teardownpending)
        {
            Logging.info("SessionIncomingRemoteSupport", "Destroy from network. Forcing teardown.");
            setTeardownReason(SessionEndReason.network);
            forceTeardown();
            return;
        }
        // Ended is reached later through finishTeardown or handleSessionEnd, so nothing is done
        // here.
        if (currentState == SessionState.teardown)
        {
            Logging.info("SessionIncomingRemoteSupport", "Called destroy() while session is in teardown!");
            return;
        }
        // Only ended and states not handled above get here; getAndSet makes the cleanup below run
        // once even if this point is reached twice.
        if (destroyed.getAndSet(true))
        {
            Logging.warning("SessionIncomingRemoteSupport", "Session already destroyed!");
            return;
        }
        
Logging.info("SessionIncomingRemoteSupport", "destroying SessionIncomingRemoteSupport");
        setupTimer.cancel();
        teardownTimeoutTimer.cancel();
        sessionEndTimer.cancel();
        
// Take and clear the field first, so no second release goes through it.
PowerManager.WakeLock wakeLock = this.wakeLock;
        this.wakeLock = null;
        if (wakeLock != null)
        {
            if (wakeLock.isHeld())
            {
                wakeLock.release();
            }
            else
            {
                Logging.error("SessionIncomingRemoteSupport", "destroy() - release wake lock failed - already released");
            }
        }
        
if (moduleHandler != null)
            moduleHandler.destroy();
        
SessionMonitor.release();
        ObserverManager2.releaseInstance();
        EventHub.getInstance().unregister(streamInListener);
        EventHub.getInstance().unregister(streamOutListener);
        EventHub.getInstance().unregister(accessControlListener);
        // Base-class disconnect handling runs after this session's listeners are unregistered.
        super.onDisconnect();
        // A request that was held for a stream id that never arrived is released here.
        synchronized (pendingRequestLock)
        {
            if (pendingRequest != null)
            {
                Logging.warning("SessionIncomingRemoteSupport", "PendingRSCmdRequestSession still there in onDestroy");
                pendingRequest.release();
                pendingRequest = null;
            }
        }
        if (!FeatureFlags.isMobileSdk)
            DummyServiceController.stopService(AndroidContext.getContext());
        
// Detaches the callback registered in the constructor.
connection.setListener((EventListener2) null);
        connectivityRating.release();
        if (!FeatureFlags.isMobileSdk)
        {
            // Replaces notification 1 with the text variant, then removes it after a delay of
            // 5000.
            NotificationHelper.showNotification(NotificationFactory.createNotificationWithText(sessionId), 1);
            NotificationHelper.cancelNotificationDelayed(1, 5000);
        }
        Logging.info("SessionIncomingRemoteSupport", "SessionIncomingRemoteSupport destroyed");
    }

    @Override
    public final synchronized void onCommand(RemoteSupportBCommand cmd)
    {
        switch (cmd.getCommandType())
        {
            case RSCmdRequestSession:
            	
                handleRequestSession(cmd);
                break;

            case RSCmdDiscoverModules:
                handleDiscover(cmd);
                break;

            case RSCmdRequestSessionResponse:
                removePendingCommand(cmd);
                handleRequestSessionResponse(cmd);
                break;

            case RSCmdSetupCompleteResponse:
                removePendingCommand(cmd);
                handleSetupComplete(cmd);
                break;

            case RSCmdSessionTeardown:
                handleSessionTeardown(cmd);
                break;

            // Here the handler runs first, so lastState is updated before removePendingCommand can
            // move the session to teardown.
            case RSCmdSessionTeardownResponse:
                handleSessionTeardownResponse(cmd);
                removePendingCommand(cmd);
                break;

            case RSCmdSessionEnd:
                handleSessionEnd(cmd);
                break;

            case RSCmdSubscribeModules:
                handleSubscribeModules(cmd);
                break;

            case RSCmdSubscribeModulesConfirmed:
                removePendingCommand(cmd);
                handleSubscribeConfirmed(cmd);
                break;

            case RSCmdUnsubscribeModules:
                handleUnsubscribeModules(cmd);
                break;

            case RSCmdUnsubscribeModulesResponse:
                handleUnsubscribeResponse(cmd);
                break;

            case RSCmdDiscoverProvidedFeatures:
                handleDiscoverProvidedFeatures(cmd);
                break;

            case RSCmdRequestProvidedFeatures:
                handleRequestProvidedFeatures(cmd);
                break;                
            case RSCmdSendAccessControls:
                handleSendAccessControls(cmd);
                break;
            case RSCmdAskConfirmation:
                handleAskConfirmation(cmd);
                break;

            // Module commands are accepted only in run or teardownpending; moduleHandler returns
            // false for commands it does not handle.
            default:
                if ((getState() != SessionState.run) && (this.getState() != SessionState.teardownpending))
                {
                    Logging.warning("SessionIncomingRemoteSupport", "received unexpected command: " + cmd.getCommandType());
                    break;
                }
                if (!moduleHandler.handleCommand(cmd))
                {
                    Logging.warning("SessionIncomingRemoteSupport", "received unexpected command: " + cmd.getCommandType());
                }
                break;
        }
    }

    @Override
    public void onCommand(CommandMessage command)
    {
        boolean cmdProcessed = true;
        switch (command.getCommandType())
        {
            case TVCmdInfo:
                handleInfoCommand(command);
                
break;
            case TVCmdNewParticipantUpAndRunning:
                cmdProcessed = true;
                
break;
            default:
                cmdProcessed = false;
                break;
        }
        
// In run, & does not short-circuit, so moduleHandler.handleTvCommand sees every command, including
// those handled above, and a warning is logged only if neither side handled it. Outside run,
// modules are not asked and only commands not handled here warn.
if ((getState() == SessionState.run) ? (!cmdProcessed & !this.moduleHandler.handleTvCommand(command)) : !(cmdProcessed))
            Logging.warning("SessionIncomingRemoteSupport", "processCommand: unexpected TVCommand " + command);
    }

    private void handleInfoCommand(CommandMessage command)
    {
        // Hands the partner's info command to permissions.
        permissions.applyInfo(command);
        
    }

    /**
     * Applies the partner's access controls, then sets ChangeSides to Denied whatever the partner
     * sent, and answers if the negotiated flags allow it.
     */
    private void handleSendAccessControls(RemoteSupportBCommand cmd)
    {
        
accessControl.apply(cmd);
        accessControl.setAccess(AccessControlType.ChangeSides, AccessDecision.Denied);
        trySendAccessControls();
    }

    /**
     * Sends this side's access controls and tries to queue setup complete, only when
     * negotiationState.hasFlag(2L) holds; otherwise nothing is sent.
     */
    private void trySendAccessControls()
    {
        if (negotiationState.hasFlag(2L))
        {
            sendCommand(accessControl.createCommand(), StreamType2.StreamType_RemoteSupport);
            sendSetupComplete();
        }
    }

    /**
     * Negotiates protocol version and feature flags with the partner and answers with
     * RSCmdRequestSessionResponse.
     */
    void handleRequestSession(RemoteSupportBCommand cmd)
    {
// Until the stream has an id, the request is retained and kept instead of answered. A later early
// request replaces the reference, and the earlier one is released.
synchronized (this.pendingRequestLock)
        {
            if (getStreamRegistry().getStreamId(StreamType2.StreamType_RemoteSupport) == 0)
            {
                Logging.warning("SessionIncomingRemoteSupport", "handleRequestSession: Stream not yet subscribed!");
                RemoteSupportBCommand previousRequest = pendingRequest;
                pendingRequest = cmd;
                pendingRequest.retain();
                if (previousRequest != null)
                {
                    previousRequest.release();
                }
                return;
            }
        }
        // Only a request that arrives in setup is answered; in any other state it is logged and
        // dropped.
        updateLastState(SessionState.setup);
        

        if (getState() != SessionState.setup)
        {
            Logging.error("SessionIncomingRemoteSupport", "handleRequestSession: received unexpected command: RSCmdRequestSession");
            return;
        }
        int partnerVersion = 0;
        int negotiatedVersion = 0;

        IntValue partnerVersionValue = cmd.getIntParam(RequestField.ProtocolVersion);
        LongValue partnerCapabilitiesValue = cmd.getLongParam(RequestField.FeatureFlags);
        // Without both version and feature flags the request is ignored and no response is sent,
        // leaving the setup timeout to end the session.
        if ((partnerVersionValue.kind <= 0) || (partnerCapabilitiesValue.kind <= 0))
        {
            return;
        }
        partnerVersion = partnerVersionValue.value;
        // Example: partner version 3 with flags 0x3F gives version 2 and flags 0x1F; partner
        // version 1 with flags 0x21 gives version 1 and flags 0x01.
        negotiatedVersion = Math.min(2, partnerVersion);
        long partnerCapabilities = partnerCapabilitiesValue.value;
        // keep the partner's flags 0x01..0x10; flag 0x02 is set whenever a version above 1 was negotiated
        long negotiatedCapabilities = 0x1fL & partnerCapabilities;
        if (negotiatedVersion > 1)
        {
            negotiatedCapabilities |= 2L;
        }
        // Stores, in order, partner version, partner flags, negotiated flags and negotiated
        // version; sendSetupComplete later reads count.
        negotiationState.state = partnerVersion;
        negotiationState.timestamp = partnerCapabilities;
        negotiationState.flags = negotiatedCapabilities;
        negotiationState.count = negotiatedVersion;

        Logging.info("SessionIncomingRemoteSupport", "Partner protocol version: " + partnerVersion);
        Logging.info("SessionIncomingRemoteSupport", "negotiated protocol version: " + negotiatedVersion + " flags: " + negotiatedCapabilities);
        

        RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRequestSessionResponse);
        // Always advertises 2 as this side's own version, next to the version both sides will use.
        response.setParam(ResponseField.ProtocolVersion, 2);
        response.setParam(ResponseField.UseProtocolVersion, negotiatedVersion);
        response.setParam(ResponseField.UseFeatureFlags, negotiatedCapabilities);
    int serverType = 0;
        // With flag 0x10 negotiated, the response must carry a server type chosen from the build
        // flags, checked as mobile SDK, then remote support, then mobile host. If none applies,
        // the session ends instead of answering.
        if ((negotiatedCapabilities & 0x10L) != 0L)
        {
            if (FeatureFlags.isMobileSdk)
            {
                serverType = RSServerType.RSServerType_MobileSDK.getValue();
                response.setParam(ResponseField.ServerType, serverType);
            }
            else if (FeatureFlags.isRemoteSupport)
            {
                serverType = RSServerType.RSServerType_RemoteSupport.getValue();
                response.setParam(ResponseField.ServerType, serverType);
            }
            else if (FeatureFlags.isMobileHost)
            {
                serverType = RSServerType.RSServerType_MobileHost.getValue();
                response.setParam(ResponseField.ServerType, serverType);
            }
            else
            {
                // The reason is never partner while in setup, so finishTeardown sends SessionEnd
                // and moves to ended.
                finishTeardown();
                return;
            }
        }
        sendCommand(response, StreamType2.StreamType_RemoteSupport);
    }

    /**
     * Accepted only in setup: modules answer the discovery, then device info is sent and setup
     * complete is queued if commandCounter allows it.
     */
    private void handleDiscover(RemoteSupportBCommand cmd)
    {
        if (getState() == SessionState.setup)
        {
            moduleHandler.handleCommand(cmd);
            sendDeviceInfo();
            sendSetupComplete();
        }
        else
        {
            Logging.error("SessionIncomingRemoteSupport", "handleDiscover:  wrong state");
        }
    }

    /**
     * The partner's answer to our RSCmdSetupComplete moves setup to run, which cancels the setup
     * timeout and announces the session.
     */
    private void handleSetupComplete(RemoteSupportBCommand cmd)
    {
Logging.info("SessionIncomingRemoteSupport", " received setup complete");
        updateLastState(SessionState.run);
        if (getState() == SessionState.setup)
            setState(SessionState.run);
        else
            Logging.error("SessionIncomingRemoteSupport", "handleSetupCompleteResponse: wrong state");
    }
    
    /**
     * Answers a partner's access request. The stored decision is checked first; under
     * AfterConfirmation the type decides. Only remote control and file transfer are recorded in
     * accessControlConfirmations and raised as a confirmation-request event, and
     * sendAccessControlResponse checks that record when suppressConfirmationRequest is false.
     */
    private void handleAskConfirmation(RemoteSupportBCommand cmd)
    {
        // A missing access type leaves -1 for fromValue.
        int accessType = -1;
        IntValue typeValue = cmd.getIntParam(AccessField.WhatAccess);
        if (typeValue.kind > 0)
        {
            accessType = typeValue.value;
        }
        
        AccessControlType type = AccessControlType.fromValue(accessType);
        Logging.debug("SessionIncomingRemoteSupport", "Received RS AskConfirmation for " + type.name() + " ("+accessType+")");
        AccessDecision status = accessControl.getAccess(type);
        switch (status)
        {
            // Any decision other than Allowed or AfterConfirmation is denied as a session
            // restriction.
            default:
                sendAccessControlResponse(type, false, AccessChoice.SessionRestriction, true);
                return;
            case Allowed:
                sendAccessControlResponse(type, true, null, true);
            	return;
            case AfterConfirmation:
            	break;
        }
        
        switch (type)
        {
        	// Desktop viewing under AfterConfirmation is granted without asking the user.
        	case AllowPartnerViewDesktop:
                sendAccessControlResponse(type, true, null, true);
                return;
            case RemoteControlAccess:
            case FileTransferAccess:
            	break;
            default:
            	sendAccessControlResponse(type, false, AccessChoice.SessionRestriction, true);
            	return;
        }
        // Recorded before the event is raised, so an answer that arrives right away finds the
        // entry.
        synchronized (accessControlConfirmations)
        {
            accessControlConfirmations.add(type);
        }
        EventData data = new EventData();
        data.put(EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS, type.getValue());
        EventHub.getInstance().triggerEvent(EventType.EVENT_RS_ACCESS_CONTROL_CONFIRMATION_REQUEST, data);
        
    }
    
    /**
     * Sends RSCmdAskConfirmationResponse. With suppressConfirmationRequest false it is treated as
     * a user answer and is sent only if a matching request is recorded, consuming one entry; with
     * true it is sent unconditionally, as handleAskConfirmation does.
     */
    final void sendAccessControlResponse(AccessControlType type, boolean allowAccess, AccessChoice reason, boolean suppressConfirmationRequest)
    {
        Logging.debug("SessionIncomingRemoteSupport", "Sending response for access control " + type.name() + ": " + allowAccess);
        if (!suppressConfirmationRequest)
        {
            boolean wasPending = false;
            synchronized (accessControlConfirmations)
            {
                wasPending = accessControlConfirmations.remove(type);
            }
            if (!wasPending)
            {
                Logging.error("SessionIncomingRemoteSupport", "Not sending AskForConfirmationRepsonse, none was pending");
                return;
            }
            Logging.info("SessionIncomingRemoteSupport", "User confirmation for access control " + type.name() + ": " + allowAccess);
        }
        RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdAskConfirmationResponse);
        response.setParam(AccessAnswerField.WhatAccess, type.getValue());
        response.setParam(AccessAnswerField.Answer, allowAccess);
        if (reason != null)
        {
            response.setParam(AccessAnswerField.DenyReason, reason.getValue());
        }
        sendCommand(response, StreamType2.StreamType_RemoteSupport);
        // A grant is stored as Allowed, so later requests for the same type are answered at once;
        // granting remote control also sends TVCmdClientInputDisable with false.
        if (allowAccess)
        {
            accessControl.setAccess(type, AccessDecision.Allowed);
            if (AccessControlType.RemoteControlAccess.equals(type))
            {
                CommandMessage tvcmd = new CommandMessage(TvCommandType.TVCmdClientInputDisable);
                tvcmd.setParam(ClientInputField.ClientInput_Disable, false);
                sendTVCommandNoWait(tvcmd);
            }
        }
    }

    /**
     * Subscriptions are accepted in setup, run and teardownpending; any other state is only
     * logged.
     */
    private void handleSubscribeModules(RemoteSupportBCommand cmd)
    {
        SessionState state = getState();
        if ((state == SessionState.run) || (state == SessionState.setup) || (state == SessionState.teardownpending))
        {
            moduleHandler.handleCommand(cmd);
        }
        else
        {
            Logging.error("SessionIncomingRemoteSupport", "handleSubscribeModule:  wrong state");
        }
    }

    private void handleSubscribeConfirmed(RemoteSupportBCommand cmd)
    {
        SessionState state = getState();
        if ((state == SessionState.run) || (state == SessionState.setup) || (state == SessionState.teardownpending))
        {
            moduleHandler.handleCommand(cmd);
        }
        else
        {
            Logging.error("SessionIncomingRemoteSupport", "handleSubscribeModule:  wrong state");
        }
    }

    /**
     * Unlike subscribing, unsubscribing is refused during setup.
     */
    private void handleUnsubscribeModules(RemoteSupportBCommand cmd)
    {
        SessionState state = getState();
        if ((state == SessionState.run) || (state == SessionState.teardownpending))
        {
            moduleHandler.handleCommand(cmd);
        }
        else
        {
            Logging.error("SessionIncomingRemoteSupport", "handleUnsubscribeModuleCommand:  wrong state");
        }
    }

    /**
     * Nothing to do: onCommand does not pass this response to removePendingCommand.
     */
    private void handleUnsubscribeResponse(RemoteSupportBCommand cmd)
    {
    }

    private void handleRequestProvidedFeatures(RemoteSupportBCommand cmd)
    {
        forwardToModules(cmd);
    }

    private void handleDiscoverProvidedFeatures(RemoteSupportBCommand cmd)
    {
        forwardToModules(cmd);
    }

    /**
     * Same state rule as subscribing: setup, run or teardownpending.
     */
    private void forwardToModules(RemoteSupportBCommand cmd)
    {
        SessionState state = getState();
        if ((state == SessionState.run) || (state == SessionState.setup) || (state == SessionState.teardownpending))
        {
            moduleHandler.handleCommand(cmd);
        }
        else
        {
            Logging.error("SessionIncomingRemoteSupport", "handleSubscribeModule:  wrong state");
        }
    }

    /**
     * Maps the response type to its request type with getRequestType and removes only the first
     * matching entry, so two outstanding requests of one type need two responses. Afterwards
     * tryTeardown checks whether a pending teardown can go on.
     */
    private void removePendingCommand(RemoteSupportBCommand cmd)
    {
        RemoteSupportCommandType transposed = RemoteSupportCommandType.getRequestType(cmd.getCommandType());
        synchronized (pendingCommands)
        {
            for (Object p : pendingCommands)
            {
                RemoteSupportCommandType pending = (RemoteSupportCommandType)p;
                if (pending == transposed)
                {
                    pendingCommands.remove(pending);
                    break;
                }
            }
        }
        tryTeardown();
    }

    /**
     * Nothing beyond clearing the pending entry, which onCommand has already done.
     */
    private void handleRequestSessionResponse(RemoteSupportBCommand cmd)
    {
    }

    /**
     * A partner teardown is accepted only in run; recording partner as the reason makes
     * finishTeardown answer with a teardown response later.
     */
    private void handleSessionTeardown(RemoteSupportBCommand cmd)
    {
Logging.info("SessionIncomingRemoteSupport", "handle session teardown");
        updateLastState(SessionState.teardownpending);
        SessionState state = getState();
        if (state == SessionState.run)
        {
            setTeardownReason(SessionEndReason.partner);
            setState(SessionState.teardownpending);
            return;
        }
        Logging.error("SessionIncomingRemoteSupport", "handleSessionTeardown: session in wrong state: " + state);
    }

    /**
     * Local end request. In run it records local as the reason, queues RSCmdSessionTeardown and
     * waits in teardownpending for the response; in any other state it forces teardown at once.
     */
    public void sendSessionTeardown(SessionEndReason2 reason)
    {
        SessionState state = getState();
        Logging.info("SessionIncomingRemoteSupport", "sendSessionTeardown: state: " + state + " reason: " + reason);
        if (state == SessionState.run)
        {
            this.setTeardownReason(SessionEndReason.local);
            RemoteSupportBCommand sessionTeardownCmd = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSessionTeardown);
            if (reason == null)
            {
                reason = SessionEndReason2.Unknown;
                Logging.error("SessionIncomingRemoteSupport", "sendSessionTeardown: reason unknown");
            }
            sessionTeardownCmd.setParam(TeardownField.Reason, reason.getCode());
            // Queued before the state change, so the tryTeardown call on entering teardownpending
            // finds it pending and starts the response timer.
            queueCommand(sessionTeardownCmd, StreamType2.StreamType_RemoteSupport);
            setState(SessionState.teardownpending);
            return;
        }
        Logging.warning("SessionIncomingRemoteSupport", "sendSessionTeardown: state not run: " + state + " reason: " + reason);
        forceTeardown();
    }

    /**
     * Only records the phase; onCommand then removes the pending entry, which lets tryTeardown
     * finish.
     */
    private void handleSessionTeardownResponse(RemoteSupportBCommand cmd)
    {
        Logging.info("SessionIncomingRemoteSupport", "handle session teardown response");
        updateLastState(SessionState.teardown);
    }

    /**
     * The partner's SessionEnd after we answered its teardown: it cancels the wait and ends the
     * session, but only from teardown.
     */
    private void handleSessionEnd(RemoteSupportBCommand cmd)
    {
Logging.info("SessionIncomingRemoteSupport", "handle session end");
        sessionEndTimer.cancel();
        SessionState state = getState();
        if (state == SessionState.teardown)
        {
            setState(SessionState.ended);
            return;
        }
        Logging.error("SessionIncomingRemoteSupport", "handleSessionEnd: session in wrong state: " + state);
    }

    /**
     * Sends RSCmdDeviceInfo with the device infos serialized to a JSON string; when none are
     * available the command is still sent, just without that parameter.
     */
    private void sendDeviceInfo()
    {
        RemoteSupportBCommand deviceInfoCmd = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdDeviceInfo);
        List deviceInfos = DeviceInfoProvider.getInstance().getDeviceInfos();
        if ((deviceInfos != null) && (deviceInfos.size() > 0))
        {
            JSONObject serializedArray = DeviceInfoSerializer.serialize(deviceInfos);
            deviceInfoCmd.setStringParam(DeviceInfoField.DeviceInfoString, serializedArray.toString());
        }
        else
        {
            Logging.error("SessionIncomingRemoteSupport", "sendDeviceInfo: could not get device infos");
        }
        sendCommand(deviceInfoCmd, StreamType2.StreamType_RemoteSupport);
    }

    /**
     * Queued, so its response is tracked. commandCounter, given the negotiated version, decides
     * whether it may go out now, which is why both handleDiscover and trySendAccessControls can
     * call this.
     */
    private void sendSetupComplete()
    {
        if (commandCounter.canSendSetupComplete(negotiationState.count))
        {
            queueCommand(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSetupComplete), StreamType2.StreamType_RemoteSupport);
        }
    }

    /**
     * Called from timer tasks as well as from command handling, hence the lock.
     */
    void setTeardownReason(SessionEndReason reason)
    {
        synchronized (teardownReasonLock)
        {
            teardownReason = reason;
        }
    }

    private SessionEndReason getTeardownReason()
    {
        synchronized (teardownReasonLock)
        {
            return teardownReason;
        }
    }

    /**
     * Maps the stored end reason to the wire code; a reason without a mapping is sent as Unknown
     * and logged.
     */
    private void sendSessionTeardownResponse()
    {
        SessionEndReason2 reason = SessionEndReason2.Unknown;
        SessionEndReason teardownReason = getTeardownReason();
            
        switch (teardownReason)
        {
            case local:
                reason = SessionEndReason2.ByUser;
                
break;
            case partner:
                reason = SessionEndReason2.Confirmed;
                
break;
            case timeout:
                reason = SessionEndReason2.Timeout;
                
break;
            default:
                break;
        }
        if (reason == SessionEndReason2.Unknown)
            Logging.error("SessionIncomingRemoteSupport", "sendSessionTeardownResponse: end reason unknown");
        RemoteSupportBCommand teardownResponseCmd = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSessionTeardownResponse);
        teardownResponseCmd.setParam(TeardownResponseField.Reason, reason.getCode());
        sendCommand(teardownResponseCmd, StreamType2.StreamType_RemoteSupport);
    }

    /**
     * Sent without queueing, so no response is tracked for it.
     */
    private void sendSessionEnd()
    {
        sendCommand(new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSessionEnd), StreamType2.StreamType_RemoteSupport);
        updateLastState(SessionState.ended);
    }

    /**
     * Last step of teardown. After a partner teardown it answers and waits for the partner's
     * SessionEnd; for every other reason it sends SessionEnd and moves straight to ended, which
     * destroys the session.
     */
    private void finishTeardown()
    {
        SessionEndReason teardownReason = getTeardownReason();
        if (teardownReason == SessionEndReason.partner)
        {
            this.sendSessionTeardownResponse();
            // handleSessionEnd cancels this when the partner's SessionEnd arrives.
            sessionEndTimer.schedule(3000L);
        }
		else
		{
			sendSessionEnd();
			setState(SessionState.ended);
		}
    }

    /**
     * Drops outstanding responses instead of waiting for them, logging their types, then moves to
     * teardown, which runs finishTeardown. SetupTimeout calls it too.
     */
    final void forceTeardown()
    {
        setupTimer.cancel();
        synchronized (pendingCommands)
        {
            if (!pendingCommands.isEmpty())
            {
                StringBuilder pendingNames = new StringBuilder("forceTeardown: remove pending commands: ");
                for (Object o : pendingCommands)
                {
                    RemoteSupportCommandType pending = (RemoteSupportCommandType)o;
                    pendingNames.append(pending).append(", ");
                }
                Logging.warning("SessionIncomingRemoteSupport", pendingNames.toString());
            }
            pendingCommands.clear();
        }
        setState(SessionState.teardown);
    }

    @Override
    public void sendInfoCommand()
    {
    	boolean hasAccessControl = negotiationState.hasFlag(8L);
        Settings settings = Settings.getInstance();
        SessionProperties showHints = SessionManager.getInstance().getSessionProperties();
        // The receiver id given here is set again before sending.
        CommandMessage infoCmd = new CommandMessage(TvCommandType.TVCmdInfo, getStreamRegistry().getReceiverId());
        infoCmd.setParam(SessionProperty.DyngateID, settings.getDyngateId());
        infoCmd.setParam(SessionProperty.DeviceDisplayName, HelperFuncs.getDeviceDescription());
        infoCmd.setParam(SessionProperty.AccountDisplayName, HelperFuncs.getLoggedInAccountName());
        infoCmd.setParam(SessionProperty.Version, settings.getVersion());
        infoCmd.setParam(SessionProperty.OperatingSystem, settings.getOperatingSystem());
        infoCmd.setParam(SessionProperty.SendStatistics, showHints.sendStatistics);
        infoCmd.setParam(SessionProperty.Has_AccessControl, hasAccessControl);
        infoCmd.setParam(SessionProperty.Has_AccessControl_2, hasAccessControl);
        infoCmd.setParam(SessionProperty.Available_ControlModes, 13);
        infoCmd.setParam(SessionProperty.Has_VPN, false);
        infoCmd.setParam(SessionProperty.CanAccessMultiMonitors, false);
        infoCmd.setParam(SessionProperty.CanAudio, false);
        infoCmd.setParam(SessionProperty.CanChangeScreenResolution, YesNoUnknown.No.getValue());
        infoCmd.setParam(SessionProperty.CanConnectionSettingsRemoteInput, false);
        
infoCmd.setParam(SessionProperty.CanCtrlAltDel, false);
        infoCmd.setParam(SessionProperty.CanDisableInput, false);
        infoCmd.setParam(SessionProperty.CanDisableInput_2, false);
        infoCmd.setParam(SessionProperty.CanDragDropFiletransfer, false);
        infoCmd.setParam(SessionProperty.CanFileShare, false);
        infoCmd.setParam(SessionProperty.CanLockWorkstation, false);
        infoCmd.setParam(SessionProperty.CanRemoteDragDrop, false);
        infoCmd.setParam(SessionProperty.CanRemoteSysinfo, false);
        infoCmd.setParam(SessionProperty.CanRemoveWallpaper, false);
        infoCmd.setParam(SessionProperty.CanSingleWindow, false);
        infoCmd.setParam(SessionProperty.CanTelephoneConference, false);
        infoCmd.setParam(SessionProperty.CanUpdate, false);
        infoCmd.setParam(SessionProperty.CanVideo, false);
        infoCmd.setParam(SessionProperty.CanRemoteAudio, false);
        infoCmd.setParam(SessionProperty.HasNoMouse, true);
        


// The real screen size is reported as the server resolution.
Point screenSize = LocalConstraints.getInstance().getRealScreenSize(AndroidContext.getContext());
        infoCmd.setParam(SessionProperty.ServerResolutionX, screenSize.x);
        infoCmd.setParam(SessionProperty.ServerResolutionY, screenSize.y);
        
// Serialized as a list of ints through intSerializer.
infoCmd.setParam(SessionProperty.AvailableQualityModes, getAvailableQualityModes(), SerializerRegistry.intSerializer);

        infoCmd.setParam(SessionProperty.ParticipantIdentifier, getStreamRegistry().getParticipantId().getValue());
        infoCmd.setDefaultStream(DefaultStreamKind.DefaultStream_Misc);
        infoCmd.setReceiverId(getStreamRegistry().getReceiverId());
        sendCommand(infoCmd, false);
    }

    @Override
    public void sendTVCommandNoWait(CommandMessage cmd)
    {
        sendCommand(cmd, false);
    }

    @Override
    public void sendTVCommand(CommandMessage cmd, StreamType2 stream)
    {
        attachStream((BCommand) cmd, stream);
        sendCommand(cmd, false);
    }

    @Override
    public void sendCommand(RemoteSupportBCommand cmd, StreamType2 stream)
    {
        commandCounter.add(cmd.getCommandType());
        attachStream((BCommand) cmd, stream);
        connection.sendCommand(cmd);
    }

    @Override
    public void queueCommand(RemoteSupportBCommand cmd, StreamType2 stream)
    {
        synchronized (pendingCommands)
        {
            
            pendingCommands.add(cmd.getCommandType());
        }
        sendCommand(cmd, stream);
    }

    /**
     * Returns a read-only view backed by the live list, not a copy.
     */
    final List getPendingCommands()
    {
        synchronized (pendingCommands)
        {
            return Collections.unmodifiableList(pendingCommands);
        }
    }

    private boolean hasPendingCommands()
    {
        synchronized (pendingCommands)
        {
            return !pendingCommands.isEmpty();
        }
    }

    /**
     * Acts only in teardownpending. With no pending commands it moves to teardown and returns
     * true; otherwise it cancels and re-arms the PendingResponsesTimeout wait with 10000, so each
     * response that leaves others pending restarts the wait, and it returns false.
     */
    private boolean tryTeardown()
    {
        boolean started = false;
        if (getState() == SessionState.teardownpending)
        {
            setupTimer.cancel();
        
if (!hasPendingCommands())
            {
                Logging.info("SessionIncomingRemoteSupport", "trySessionTeardown: teardown");
                setState(SessionState.teardown);
                return true;
            }
			Logging.info("SessionIncomingRemoteSupport", "trySessionTeardown: start timer");
			setupTimer.schedule(10000L);
		}
        return started;
    }

    @Override
    public final SessionState getState()
    {
        return state;
    }

    /**
     * The only place state changes. A call with the current state does nothing; otherwise modules
     * are notified and the transition's side effects run, and the previous state is returned.
     * Calls nest: teardown runs finishTeardown, which may set ended and destroy the session before
     * this call returns.
     */
    SessionState setState(SessionState newState)
    {
        SessionState prevState = getState();
        if (prevState != newState)
        {
            state = newState;
            moduleHandler.onSessionState(this.state);
            switch (newState)
            {
                case run:
                    teardownTimeoutTimer.cancel();
                    startTime = SystemClock.uptimeMillis();
                    String title = AndroidContext.getString(StringIds3.tv_rs_event_session_started, sessionId);
                    EventData d = new EventData();
                    d.put(EventKey.EP_RS_INFO_LVL, RsInfoLevel.MajorNews);
                    d.put(EventKey.EP_RS_INFO_MESSAGE, title);
                    d.put(EventKey.EP_RS_INFO_ICON, NotificationKind.Connected);
                    EventHub.getInstance().triggerEvent(EventType.EVENT_RS_INFO_MESSAGE, d);
                    
break;
                case teardownpending:
                    SessionEndReason reason = getTeardownReason();
                    String info = "Session will be terminated by: " + (reason != null ? reason.name() : "Unknown");
                    Logging.info("SessionIncomingRemoteSupport", info);
                    tryTeardown();
                    break;
                case teardown:
                    // Turns the run start time into the session duration, e.g. run at 5000 and
                    // teardown at 65000 gives 60000; if run was never reached, startTime is 0 and
                    // the value is the plain uptime.
                    startTime = SystemClock.uptimeMillis() - startTime;
                    finishTeardown();
                    break;
                case ended:
                	
                    // With state already ended, onDisconnect goes straight to its one-time destroy
                    // part.
                    onDisconnect();
                    SessionManager session = SessionManager.getInstance();
                    session.onConnectionEvent(session.getSessionId(), SessionStatusCode.ACTION_SESSION_ENDED);
                    break;
                default:
                    break;
            }
        }
        return prevState;
    }

    /**
     * Records the phase of the last received protocol command and reports whether it changed.
     */
    private boolean updateLastState(SessionState nextState)
    {
        boolean stateChanged = false;
        if (nextState != this.lastState)
        {
            lastState = nextState;
            stateChanged = true;
        }
        return stateChanged;
    }

    @Override
    public void onError(SessionResult error)
    {
        connection.close();
        
    }

    public final ConnectivityRating getConnectivityRating()
    {
        return connectivityRating;
    }
}
