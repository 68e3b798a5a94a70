/*
 * Runnable that converts a batch of raw log lines into a JSON string and hands it to
 * SystemLogsModule.sendLogResponse together with the requested operation. While parsing, it acts
 * as the ProcessNameResolver for the owner's line parser. It resolves pids first from the owner's
 * shared processNameCache and then from a snapshot of running processes taken once per run. The
 * JSON is null when the input is null or empty, or when the converter returns null.
 */
package app.session;

import android.app.ActivityManager;
import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

class LogProcessParser implements Runnable, ProcessNameResolver {
	private final List<String> rawLines;
	/**
	 * Stays null until parsing starts, or if the activity manager is unavailable; lookups then
	 * rely on the cache alone.
	 */
	private List<ActivityManager.RunningAppProcessInfo> processes;
	private final RemoteSupportCommandType operation;
	final SystemLogsModule owner;

	LogProcessParser(SystemLogsModule owner, List<String> rawLines, RemoteSupportCommandType operation) {
		this.owner = owner;
		processes = null;

		this.rawLines = rawLines;
		this.operation = operation;
	}

	@Override
	public void run() {
		// A null result is still passed on, so the owner gets a response for the operation either
		// way.
		String parsedLogs = parseToJson(rawLines);
		
		owner.sendLogResponse(operation, parsedLogs);
	}
	
	private String parseToJson(List<String> rawLines) {
		String logsAsJson = null;
		
		if (rawLines != null && !rawLines.isEmpty()) {
			// Taken before the parse loop because parseLine calls back into lookupProcessName on
			// this instance.
			processes = getRunningProcesses();

			LinkedList<LogEntry> logEntries = new LinkedList<>();

			for( String logLine : rawLines ) {
				// Lines the parser rejects come back as null and are skipped.
				LogEntry logEntry = owner.logParser.parseLine(this, logLine);
				if( logEntry == null ) {
					continue;
				}

				logEntries.add(logEntry);
			}

			JSONObject json = JsonConverter.logEntriesToJson(owner.getContext(), logEntries);

			if (json != null) {
				logsAsJson = json.toString();
			}
		}
		else {
			Logging.d("ModuleSystemLogs", "parseRawListToJSONString: no input");
		}
		
		return logsAsJson;
	}

	@Override
	public String lookupProcessName(int pid) {
		String name = owner.processNameCache.get(pid);

		// On a cache miss the first matching snapshot entry wins. A found name is cached so later
		// runs skip the scan, but a null name is not cached.
		if (name == null && processes != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
				if (processInfo.pid == pid) {
					name = processInfo.processName;

					if (name != null) {
						owner.processNameCache.put(pid, name);
					}
					break;
				}
			}
		}

		return name;
	}

	private List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
		List<ActivityManager.RunningAppProcessInfo> list = null;
		ActivityManager activityManager = ((ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE));

		if (activityManager != null) {
			list = activityManager.getRunningAppProcesses();
		} else {
			Logging.d("ModuleSystemLogs", "can't get activity manager");
		}
		return list;
	}

}
