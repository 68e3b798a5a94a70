/*
 * Runnable that reads up to the last 200 logcat lines in threadtime format and feeds each one to
 * the owner's addLogLine.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;

class LogcatDumpTask implements Runnable {
	final SystemLogsModule owner;

	LogcatDumpTask(SystemLogsModule owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<String> logLines = HelperFuncs.execCommand("logcat -d -v threadtime -t 200");
		
		if( (logLines != null) && !(logLines.isEmpty()) ) {
			for( String line : logLines ) {
				owner.addLogLine(line);
			}
			
			// The log is cleared only after a non-empty dump was copied, so the next dump does not
			// repeat these lines.
			HelperFuncs.execCommand("logcat -c"); // clear logcat
		}
		else {
			Logging.d("ModuleSystemLogs", "dump is null or empty");
		}
	}

}
