/*
 * Immutable record of one parsed log line, with a numeric id, level, time in milliseconds, process
 * id and name, and message; LogParser creates these and toString renders every field on one line.
 */
package app.session;

public class LogEntry {
    public LogEntry(int id, LogLevel level, long timestamp, int processId, String processName, String message) {
        this.id = id;
        this.level = level;
        this.timestamp = timestamp;
        this.processId = processId;
        this.processName = processName;
        this.message = message;
    }

    public final int getId() {
        return this.id;
    }

    public final LogLevel getLevel() {
        return this.level;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getProcessId() {
        return this.processId;
    }

    public final String getProcessName() {
        return this.processName;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // A null level, process name or message prints as the word null instead of failing; e.g.
        // id 7, level Warning and no process name give "SystemLog: UID = '7', LogLevel =
        // 'Warning', ..." with ProcessName = 'null'.
        StringBuilder builder = new StringBuilder("SystemLog: ");
        builder.append("UID = '").append(this.id).append("', ");
        builder.append("LogLevel = '").append(this.level != null ? this.level.name() : "null").append("', ");
        builder.append("Timestamp = '").append(this.timestamp).append("', ");
        builder.append("ProcessId = '").append(this.processId).append("', ");
        builder.append("ProcessName = '").append(this.processName != null ? this.processName : "null").append("', ");
        builder.append("Message = '").append(this.message != null ? this.message : "null").append('\'');
        return builder.toString();
    }

    private final int id;
    private final LogLevel level;
    private final long timestamp;
    private final int processId;
    private final String processName;
    private final String message;
}
