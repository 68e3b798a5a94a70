package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>Monitor data buffer for buffered usage of monitor data.</h1>
 */

class MonitorDataBuffer {
    final MonitoringModule module;
    public final long minInterval;
    private final Timer timer;
    /**
     * Holds JSON objects in arrival order and is accessed only inside synchronized methods.
     */
    private final LinkedList pendingData;
    private final TimerTask flushTask;
    private final long interval;
    /**
     * Starts as true. flush sends nothing while the buffer is paused.
     */
    private boolean paused;

    /**
     * Construct a new MonitorDataBuffer that can be send periodically.
     *
     * @param module   The MonitoringModule for which the MonitorDataBuffer will be created.
     * @param interval The time between two send requests [ms].
     */
    public MonitorDataBuffer(MonitoringModule module, long interval) {
        // Ensure that TimerTask has access to the ModuleMonitoring instance
        this.module = module;

        // Ensure that interval is not shorter than minimum interval
        this.minInterval = 200;
        this.paused = true;
        // Intervals below 200 ms become 200; for example, 150 gives 200 and 500 stays 500.
        this.interval = (interval >= minInterval) ? interval : MonitorDataBuffer.this.minInterval;

        // Create surrounding objects
        this.timer = new Timer();
        this.pendingData = new LinkedList();
        this.flushTask = new FlushTask(this, module);
    }

    /**
     * Starts the MonitorDataBuffer.
     */
    public synchronized void start() {
        // The first flush happens after one interval, then once every interval at a fixed rate.
        timer.scheduleAtFixedRate(flushTask, interval, interval);
        paused = false;
    }

    /**
     * Stops the MonitorDataBuffer. Makes sure there are no pending data to be send.
     */
    public synchronized void stop() {
        // Stop timer
        flushTask.cancel();
        // A cancelled Timer cannot be scheduled again, so start must not be called on this buffer
        // after stop.
        timer.cancel();
        timer.purge();

        // Flush remaining data to master
        flush();
        // flush runs before paused is set, because a paused buffer would not send the remaining
        // data.
        paused = true;
    }

    /**
     * Add monitor data to the buffer.
     *
     * @param data The monitor data that should be send to the master.
     */
    public synchronized void add(JSONObject data) {
        pendingData.offer(data);
    }

    /**
     * Will send all monitor data that is currently in the buffer.
     *
     * @return true: all monitor data was send. false: monitor data wasn't send.
     */
    public synchronized boolean flush() {
        boolean ret = false;

        // only do something if there is data and !paused
        if (!pendingData.isEmpty() && !paused) {
            JSONArray data = JsonUtils.listToJsonArray(pendingData);
            if (data != null) {
                // Pending data is cleared only after a successful send. On failure it stays and
                // goes out with the next flush.
                if (module.sendMonitorData(data)) {
                    // Clear pending data
                    pendingData.clear();
                    ret = true;
                }
            } else {
                Logging.error("ModuleMonitoring", "Could not create JSON array!");
            }
        }

        return ret;
    }

}// end of class MonitorDataBuffer
