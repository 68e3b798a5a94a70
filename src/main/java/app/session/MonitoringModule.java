package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>Allows monitoring of the android device.</h1>
 */
class MonitoringModule extends app.session.RsModule {

    /**
     * Taken from hashCode at construction. It serves both as the listener ID with the observer
     * manager and as the filter MonitorDataSender applies to incoming data.
     */
    final int moduleId;
    final boolean buffered;
    /**
     * Created in canInitialize only when buffered, and null otherwise.
     */
    MonitorDataBuffer buffer;
    private MonitorObserver monitorListener;

    /**
     * This constructor will create the MonitoringModule instance for using monitoring directly or buffered.
     *
     * @param buffered True: use the monitor data buffer. False: send monitor data directly to the master.
     */
    public MonitoringModule(boolean buffered) {
        // The offered features are the monitor features reported by the observer manager.
        super(ModuleType.Monitoring, 3L, ObserverManagerProvider.getObserverManager().getMonitorFeatures());
        this.moduleId = this.hashCode();
        this.buffered = buffered;
        this.buffer = null;
        this.monitorListener = new app.session.MonitorDataSender(this);
    }

    /**
     * This constructor will create the MonitoringModule instance for using monitoring directly.
     */
    public MonitoringModule() {
        this(false);
    }

    @Override
    protected boolean canInitialize() {
        // Initialize outgoing stream
        registerOutgoingStream(StreamType2.StreamType_RS_Monitoring);

        // Create buffer if required
        if (buffered) {
            // Buffered data is flushed every 500 ms. MonitorDataBuffer raises any interval below
            // 200 ms to 200.
            buffer = new MonitorDataBuffer(this, 500);
        }

        // Initialization successful
        return true;
    }

    @Override
    protected boolean canStart() {
        // First: start the buffer (if used)
        if (buffered) {
            // We cannot go on if the monitor data buffer is null
            if (buffer != null) {
                // The buffer starts before monitors subscribe. canStop reverses this, removing
                // listeners before the final flush.
                buffer.start();
            } else {
                Logging.error("ModuleMonitoring", "could not start: buffer is null");
                // A buffered module without a buffer cannot start.
                return false;
            }
        }

        // List of monitors that are selected to be subscribed to
        List enabledResources = getEnabledFeatures();

        // Check if we have selected features
        if ((enabledResources != null) && (enabledResources.size() > 0)) {
            // Get the observer manager and register listeners for all selected monitors
            ObserverManager observerManager = ObserverManagerProvider.getObserverManager();
            for (int n = 0; n < enabledResources.size(); n++) {
                // The feature code is used directly as the monitor ID.
                int monitorId = ((ModuleFeature) enabledResources.get(n)).getCode();
                // A failed subscription is only logged. Start still succeeds even if every
                // subscription fails.
                if (!observerManager.registerListener(MonitorType.fromId(monitorId), moduleId, monitorListener)) {
                    Logging.warning("ModuleMonitoring", "Could not subscribe to monitor " + monitorId);
                }
            }
        } else {
            Logging.warning("ModuleMonitoring", "could not subscribe monitors - no monitors selected");
            // Starting fails when no features are enabled.
            if (buffered) {
                buffer.stop();
            }
            return false;
        }

        return true;
    }

    @Override
    protected boolean canStop() {
        // Stop listening to monitor updates
        ObserverManagerProvider.getObserverManager().removeListenerById(moduleId);

        // Last: stop the buffer (if used)
        if (buffered) {
            if (buffer != null) {
                buffer.stop();
            } else {
                Logging.error("ModuleMonitoring", "could not stop: buffer is null");
                return false;
            }
        }

        // Operation successful
        return true;
    }

    @Override
    public boolean handleTvCommand(final CommandMessage message) {
        // No TV commands are specific to monitoring; the base class decides.
        boolean ret = super.handleTvCommand(message);
        return ret;
    }

    @Override
    public boolean handleRsCommand(RemoteSupportBCommand rsCommand) {
        boolean ret = true;
        if (!super.handleRsCommand(rsCommand)) {
            switch (rsCommand.getCommandType()) {
                case RSCmdRequestAllLastMonitorData:
                    sendAllLastMonitorData();
                    break;
                default:
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * This method will get all last delivered monitor data and send them to the master.
     */
    private void sendAllLastMonitorData() {
        // Get last monitor data from ObserverManager
        Map data = ObserverManagerProvider.getObserverManager().getLastData();

        // Create a list of JSONObjects
        List jsonData = new LinkedList();
        // Entries whose JSON conversion fails are skipped with an error log, and the rest are
        // still sent.
        Iterator i;
        for (i = data.keySet().iterator(); i.hasNext(); ) {
            // Extract type
            MonitorType type = (MonitorType) i.next();

            // Extract data
            MonitorData monitorData = (MonitorData) data.get(type);

            // Create JSONObject from data
            JSONObject jsoData = JsonUtils.monitorDataToJson(type, monitorData);

            // Add json data to list
            if (jsoData != null) {
                jsonData.add(jsoData);
            } else {
                Logging.error("ModuleMonitoring", "Could not create JSONObject!");
            }
        }

        // Create JSONArray from list and send data to master
        JSONArray jsoArray = JsonUtils.listToJsonArray(jsonData);
        if (jsoArray != null) {
            // Sent directly, bypassing the buffer even in buffered mode.
            sendMonitorData(jsoArray);
        } else {
            Logging.error("ModuleMonitoring", "Could not create JSON array!");
        }
    }

    /**
     * Send monitor data to master.
     *
     * @param jsoArray The monitor data that will be send to the master.
     * @return true: monitor data was send and false: monitor data wasn't send because of any error
     */
    boolean sendMonitorData(JSONArray jsoArray) {
        boolean ret = false;
        // A null array returns false without sending anything.
        if (jsoArray != null) {
            String jsoString = jsoArray.toString();
            if (jsoString != null) {
                RemoteSupportBCommand rsCommand = new RemoteSupportBCommand(
                        RemoteSupportCommandType.RSCmdMonitorData);
                rsCommand.put(RemoteDataField.data, jsoString);
                // The send result is returned so that MonitorDataBuffer keeps its data when
                // sending fails.
                ret = sendRsCommand(rsCommand, getStreamType());
            } else {
                Logging.error("ModuleMonitoring", "Could not create JSON string from array!");
            }
        }
        return ret;
    }
}
