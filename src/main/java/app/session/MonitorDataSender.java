package app.session;

import com.ixnevan.corelib.logging.Logging;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>Monitor data listener that forwards all data to the master or to the buffer.</h1>
 */
class MonitorDataSender implements MonitorObserver {
    final MonitoringModule owner;

    /**
     * Construct a MonitorDataSender for a certain ModuleMonitoring instance.
     *
     * @param owner - ModuleMonitoring instance for which the MonitorDataSender will be created.
     */
    MonitorDataSender(MonitoringModule owner) {
        this.owner = owner;
    }

    /**
     * Only data whose ID equals the owner's moduleId, the ID used when registering in canStart, is
     * handled. Everything else is ignored.
     */
    @Override
    public void onObserverData(int monitorId, MonitorType type, MonitorData data) {
        // Ensure that the data is intended for this module!
        if (monitorId == owner.moduleId) {
            // Create JSONObject
            JSONObject jsoData = JsonUtils.monitorDataToJson(type, data);
            if (jsoData != null) {
                // In buffered mode the data is only queued, and FlushTask sends it later.
                if (owner.buffered) {
                    // Add data to buffer
                    owner.buffer.add(jsoData);
                } else {
                    // Create JSONArray - in this case containing only one JSONObject
                    JSONObject[] jsoArray = {jsoData};
                    // Unbuffered data is sent at once as a one-element array.
                    JSONArray jsoArrayData = JsonUtils.arrayToJsonArray(jsoArray);
                    if (jsoArrayData != null) {
                        owner.sendMonitorData(jsoArrayData);
                    } else {
                        Logging.error("ModuleMonitoring", "Could not create JSON array!");
                    }
                }
            } else {
                Logging.error("ModuleMonitoring", "Could not create JSON object!");
            }
        }
    }
}
