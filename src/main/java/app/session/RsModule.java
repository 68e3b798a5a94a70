package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for remote-support modules. It holds the run-state machine, the feature negotiation and the
 * send wrappers.
 */
public abstract class RsModule {

    // ******************
    // members/attributes
    // ******************

    protected TvCommandSender tvSender = null;
    protected RsSender rsSender = null;
    private StreamType2 streamType = StreamType2.StreamType_RemoteSupport;
    private ModuleRunState runState = ModuleRunState.undefined;
    private ModuleErrorReason errorReason = ModuleErrorReason.Unknown;
    private final ModuleType moduleType;
    private final long maxFlag;
    private long currentFlag;

    // feature-flag information
    // providedFeatures lists the features supported by this module
    private List providedFeatures;
    // enabledFeatures is the subset of providedFeatures requested by the remote side
    private List enabledFeatures;

    // ************
    // constructors
    // ************

    public RsModule(ModuleType moduleType, long maxFlag, List providedFeatures) {
        this.moduleType = moduleType;
        this.maxFlag = maxFlag;
        this.currentFlag = maxFlag;
        this.providedFeatures = providedFeatures;
        // Both fields point to the same list until a feature request replaces enabledFeatures.
        // Until then, every provided feature counts as enabled.
        this.enabledFeatures = providedFeatures;
    }

    public RsModule(ModuleType moduleType, long maxFlag) {
        // With no provided features, discovery answers with an empty list and every request
        // enables nothing.
        this(moduleType, maxFlag, new ArrayList(0));
    }

    // ***************
    // getter/setter
    // ***************

    public final ModuleType getModuleType() {
        return moduleType;
    }

    public final long getMaxFlag() {
        return maxFlag;
    }

    /**
     * @return Currently set feature flag for the module.
     */
    public final long getCurrentFlag() {
        return this.currentFlag;
    }

    public final ModuleRunState getRunState() {
        return runState;
    }

    public final ModuleErrorReason getErrorReason() {
        // A stored reason stays set after the module leaves error, but it is reported only while
        // the state is error.
        if (getRunState() != ModuleRunState.error)
            return ModuleErrorReason.Unknown;

        return errorReason;
    }

    protected final void setErrorReason(ModuleErrorReason value) {
        errorReason = value;
    }

    public final boolean hasFeature(ModuleFeature feature) {
        return enabledFeatures.contains(feature);
    }

    public final List getEnabledFeatures() {
        // The view is read-only, but it reflects later changes only while the same list is kept. A
        // feature request swaps in a new list.
        return Collections.unmodifiableList(enabledFeatures);
    }

    // *******************
    // general module-api
    // *******************

    /**
     * Sets the run state of the module. State transitions handled:
     * undefined, stopped, error -> initialized
     * initialized -> pending
     * initialized, pending -> started
     * started -> stopped
     * any -> error
     *
     * @param newState new run state
     * @return previous run state
     */
    public final ModuleRunState setRunState(ModuleRunState newState) {
        // A transition that is not allowed is ignored without logging, and the state stays
        // unchanged. The return value is always the old state, so check getRunState() to see
        // whether the change took effect.
        ModuleRunState oldState = runState;
        switch (newState) {
            case initialized: {
                // allowed states
                if (runState == ModuleRunState.undefined || runState == ModuleRunState.stopped || runState == ModuleRunState.error) {
                    // check if module can be initialized
                    if (!canInitialize()) {
                        // A failed canInitialize() moves the module to error rather than leaving
                        // it in its old state.
                        Logging.error("RSModule", "module init failed: " + moduleType);
                        runState = ModuleRunState.error;
                    } else {
                        runState = newState;

                        Logging.info("RSModule", "module initialized: " + moduleType);

                        // Events fire only on successful moves to initialized, started or stopped.
                        // The moves to pending and to error fire none.
                        EventData eventData = new EventData();
                        eventData.put(EventKey.EP_RS_MODULE_TYPE, moduleType);
                        EventHub.getInstance().triggerEvent(EventType.EVENT_RS_MODULE_INITIALIZED, eventData);
                    }
                }
                break;
            }
            case pending: {
                // allowed states
                if (runState == ModuleRunState.initialized) {
                    runState = newState;
                    Logging.info("RSModule", "module pending: " + moduleType);
                }
                break;
            }
            case started: {
                // allowed states
                if (runState == ModuleRunState.initialized || runState == ModuleRunState.pending) {
                    // check if module can be started
                    if (!canStart()) {
                        Logging.error("RSModule", "module start failed: " + moduleType);
                        runState = ModuleRunState.error;
                    } else {
                        runState = newState;

                        Logging.info("RSModule", "module started: " + moduleType);
                        EventData eventData = new EventData();
                        eventData.put(EventKey.EP_RS_MODULE_TYPE, moduleType);
                        EventHub.getInstance().triggerEvent(EventType.EVENT_RS_MODULE_STARTED, eventData);
                    }
                }
                break;
            }
            case stopped: {
                // allowed states
                if (runState == ModuleRunState.started) {
                    // Only a started module can be stopped. Calling this on a stopped or pending
                    // module does nothing.
                    if (!canStop()) {
                        Logging.error("RSModule", "module stopped failed: " + moduleType);
                        runState = ModuleRunState.error;
                    } else {
                        runState = newState;
                        Logging.info("RSModule", "module stopped: " + moduleType);

                        EventData eventData = new EventData();
                        eventData.put(EventKey.EP_RS_MODULE_TYPE, moduleType);
                        EventHub.getInstance().triggerEvent(EventType.EVENT_RS_MODULE_STOPPED, eventData);
                    }
                }
                break;
            }
            case error: {
                // no check here!
                Logging.error("RSModule", "setRunState: error in " + moduleType);
                // Error is accepted from any state, including error itself.
                runState = newState;
                break;
            }
            default: {
                // Reached for disabled, which this switch never enters.
                Logging.error("RSModule", "setRunState: unhandled state: " + newState + " currentstate: " + runState);
                break;
            }
        }
        return oldState;
    }

    // ************************
    // handling module features
    // ************************

    /**
     * set the module feature-flag. valid/legal flags: [ 0 .. maxFlag ) or the currently set flag
     *
     * @param flag the new feature flag
     * @return true: setting successful, otherwise false
     */
    public final boolean setFeatureFlag(long flag) {
        boolean legalRunState = false;
        boolean success = false;

        // check if setting can be done
        if (getRunState() == ModuleRunState.undefined || getRunState() == ModuleRunState.stopped)
            legalRunState = true;

        if (legalRunState) {
            if (flag >= 0) {
                if (flag < maxFlag) {
                    currentFlag = flag;
                    success = true;
                } else if (flag == currentFlag) {
                    success = true;
                }
            } else {
                // A negative flag fails in any run state, but the warning is logged only when the
                // run state allows changes.
                Logging.warning("RSModule", "Skipping setFeatureFlag(): wrong argument");
            }
        } else {
            Logging.error("RSModule", "setFeatureFlag: skipped - wrong runstate");
        }
        return success;
    }

    // *****************
    // module callbacks
    // *****************
    public void setRsSender(RsSender rsSender) {
        this.rsSender = rsSender;
    }

    public void setTvSender(TvCommandSender tvSender) {
        this.tvSender = tvSender;
    }

    /**
     * Called before the module is removed from its manager.
     */
    public void reset() {
        return;
    }

    /**
     * allows module to check run-state. returns true if module can be initialized.
     *
     * @return true if module can be initialized
     */
    protected abstract boolean canInitialize();

    /**
     * allows module to check run-state. returns true if module can be started.
     *
     * @return true if module can be started
     */
    protected abstract boolean canStart();

    /**
     * allows module to check run-state. returns true if module can be stopped.
     *
     * @return true if module can be stopped
     */
    protected abstract boolean canStop();

    /**
     * Called when the module manager refreshes its modules.
     */
    public void onRefresh() {
        return;
    }

    // ***************************
    // methods for sending streams
    // ***************************

    protected final void registerOutgoingStream(StreamType2 streamType) {
        registerOutgoingStream(streamType, StreamParams.forStreamType(streamType));
    }

    protected final void registerOutgoingStream(StreamType2 newStreamType, StreamParams params) {
        Session session = SessionManager.getCurrentSession();
        if (session != null) {
            session.getStreamRegistry().registerOutgoingStream(newStreamType, params);
        } else {
            Logging.error("RSModule", "Cannot register outgoing stream. No session.");
        }
        // The stream type is kept even when no session exists and nothing was registered.
        this.streamType = newStreamType;
    }

    protected final StreamType2 getStreamType() {
        return streamType;
    }

    // *****************************
    // deals with access capabilities
    // *****************************

    /**
     * check for levels of access control.
     *
     * @param controlToCheck the AccessControl state we want to check
     * @return true if access is allowed
     */
    protected final boolean isAccessAllowed(AccessControlType controlToCheck) {
        // With no current session, access is denied. Only AccessDecision.Allowed grants access;
        // any other decision counts as denied.
        boolean result = false;

        AccessControls accessControls = getAccessControls();
        if (accessControls != null) {
            if (accessControls.checkAccess(controlToCheck) == AccessDecision.Allowed) {
                result = true;
            }
        } else {
            Logging.warning("RSModule", "no access controls");
        }

        return result;
    }

    private AccessControls getAccessControls() {
        Session session = SessionManager.getCurrentSession();

        if (session != null) {
            return session.getInfo();
        }

        return null;
    }

    // ***************************************
    // command handling and routing to connector
    // ***************************************

    /**
     * Wrapper to send remote-support-command.
     */
    protected final boolean sendRsCommand(RemoteSupportBCommand cmd, StreamType2 stream) {
        RsSender sender = rsSender;
        boolean success = false;
        // The field is read once into a local, so a concurrent setRsSender(null) cannot clear it
        // between the check and the send.
        if (sender == null) {
            Logging.info("RSModule", "could not send rsnr command - sender was null");
        } else {
            sender.sendCommand(cmd, stream);
            success = true;
        }
        return success;
    }

    /**
     * Wrapper to send tv-command.
     */
    protected final boolean sendTvCommand(CommandMessage cmd) {
        TvCommandSender sender = tvSender;
        boolean success = false;
        if (sender == null) {
            Logging.info("RSModule", "could not send tv command - sender was null");
        } else {
            sender.sendTVCommandNoWait(cmd);
            success = true;
        }
        return success;
    }

    /**
     * Wrapper to send tv-command on the given stream.
     */
    protected final boolean sendTvCommand(CommandMessage cmd, StreamType2 stream) {
        TvCommandSender sender = tvSender;
        boolean success = false;
        if (sender == null) {
            Logging.info("RSModule", "could not send tv command - sender was null");
        } else {
            sender.sendTVCommand(cmd, stream);
            success = true;
        }
        return success;
    }

    /**
     * Analyze and react on tv-command.
     */
    public boolean handleTvCommand(CommandMessage tvCommand) {
        // The base class handles no tv commands, so subclasses must override this.
        return false;
    }

    /**
     * Analyze and react on rs-command.
     */
    public boolean handleRsCommand(RemoteSupportBCommand rsCommand) {
        boolean success = false;

        // Only the two feature commands are handled here. Anything else returns false, so a
        // subclass can handle it after calling this.
        switch (rsCommand.getCommandType()) {
            case RSCmdDiscoverProvidedFeatures: {
                success = handleDiscoverFeatures(rsCommand);
                break;
            }
            case RSCmdRequestProvidedFeatures: {
                success = handleRequestFeatures(rsCommand);
                break;
            }
            default:
                break;
        }
        return success;
    }

    // sends providedFeatures to view
    private final boolean handleDiscoverFeatures(RemoteSupportBCommand rsCommand) {
        boolean success = false;

        if (isCommandForModule(rsCommand) == false)
            return success;

        // The reply always lists every provided feature, whatever has been enabled.
        RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdDiscoverProvidedFeaturesResponse);
        response.putInt(ModuleFeatureField.ModuleType, this.moduleType.getValue());

        // convert type ModuleFeature to int
        List intFeatures = toIdList(providedFeatures);
        response.putList(ModuleFeatureField.ProvidedFeatures, intFeatures, SerializerRegistry.intSerializer); // set the features
        sendRsCommand(response, StreamType2.StreamType_RemoteSupport);

        success = true;

        return success;
    }

    // sets enabledFeatures and sends to view
    private final boolean handleRequestFeatures(RemoteSupportBCommand rsCommand) {
        boolean success = false;

        if (isCommandForModule(rsCommand) == false)
            return success;

        // A request replaces the enabled set completely. An empty list disables every feature.
        List enabledFeaturesList = rsCommand.getList(ModuleFeatureField.ProvidedFeatures, SerializerRegistry.intSerializer);
        enabledFeatures = new ArrayList(providedFeatures.size());

        // get valid featureIds
        for (int i = 0; i < enabledFeaturesList.size(); ++i) {
            int enabledFeatureId = (Integer) enabledFeaturesList.get(i);
            for (int j = 0; j < providedFeatures.size(); ++j) {
                ModuleFeature providedFeature = (ModuleFeature) providedFeatures.get(j);
                // Ids this module does not provide are dropped. An id sent twice is added twice.
                if (enabledFeatureId == providedFeature.getCode())
                    enabledFeatures.add(providedFeature);
            }
        }

        RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRequestProvidedFeaturesResponse);
        response.putInt(ModuleFeatureField.ModuleType, this.moduleType.getValue());

        // convert type ModuleFeature to int
        List intFeatures = toIdList(enabledFeatures);
        // The reply echoes the accepted subset, not the ids as requested. The method returns true
        // even when no sender is set.
        response.putList(ModuleFeatureField.ProvidedFeatures, intFeatures, SerializerRegistry.intSerializer);
        sendRsCommand(response, StreamType2.StreamType_RemoteSupport);

        success = true;

        return success;
    }

    // checks if the rsCommand is for current module
    private final boolean isCommandForModule(RemoteSupportBCommand rsCommand) {
        // falls back to Undefined when the command carries no module type
        boolean result = false;
        int value = ModuleType.Undefined.getValue();
        IntValue iv = rsCommand.getIntValue(ModuleTypeField.ModuleType);

        // A kind of 0 or less means the command carries no module type. In that case it is treated
        // as Undefined, and only a module of type Undefined would accept it.
        if (iv.kind > 0)
            value = iv.value;

        // check if the command is addressed to this module
        if (value == this.moduleType.getValue()) {
            result = true;
        }
        return result;
    }

    // *****************
    // RS-info handling
    // *****************
    protected void triggerRsInfo(RsInfoLevel level, int resourceId) {
        // The resource-only overloads send a null icon.
        triggerRsInfo(level, null, AndroidContext.getString(resourceId));
    }

    protected void triggerRsInfo(RsInfoLevel level, int resourceId, Object... formatArgs) {
        triggerRsInfo(level, null, AndroidContext.getString(resourceId, formatArgs));
    }

    protected void triggerRsInfo(RsInfoLevel level, NotificationKind iconId, int resourceId) {
        triggerRsInfo(level, iconId, AndroidContext.getString(resourceId));
    }

    protected void triggerRsInfo(RsInfoLevel level, NotificationKind iconId, int resourceId, String formatArg) {
        triggerRsInfo(level, iconId, AndroidContext.getString(resourceId, formatArg));
    }

    private void triggerRsInfo(RsInfoLevel level, NotificationKind iconId, String message) {
        EventData eventData = new EventData();
        eventData.put(EventKey.EP_RS_INFO_LVL, level);
        eventData.put(EventKey.EP_RS_INFO_MESSAGE, message);
        eventData.put(EventKey.EP_RS_INFO_ICON, iconId);
        Logging.info("RSModule", "triggerRSInfo: " + message);
        EventHub.getInstance().triggerEvent(EventType.EVENT_RS_INFO_MESSAGE, eventData);
    }

    // *****************
    // helper functions
    // *****************

    private List toIdList(List enumList) {
        List idList = new ArrayList(enumList.size());
        for (int i = 0; i < enumList.size(); ++i) {
            // The order of the input is kept, so the ids line up with the list they came from.
            idList.add(i, ((ModuleFeature) enumList.get(i)).getCode());
        }
        return idList;
    }
}
