package app.session;

import java.util.TimerTask;

/**
 * <h1>Task to flush all currently buffered monitor data.</h1>
 */
class FlushTask extends TimerTask {
    final MonitorDataBuffer buffer;
    final MonitoringModule module;

    /**
     * Construct a new FlushTask that can be executed by a timer.
     *
     * @param buffer The MonitorDataBuffer that will be flushed.
     * @param module The ModuleMonitoring instance for use inside the timer task.
     */
    FlushTask(MonitorDataBuffer buffer, MonitoringModule module) {
        this.buffer = buffer;
        this.module = module;
    }

    /**
     * Runs on the Timer thread. flush synchronizes on the buffer, so it does not overlap add or
     * stop.
     */
    @Override
    public void run() {
        // Perform a data flush every time the timer fires
        buffer.flush();
    }

}// end of class FlushTask
