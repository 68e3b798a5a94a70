/*
 * Follows the system log for the SystemLogs type, starting when its monitor starts. onStart
 * launches a logcat process that prints only entries from the current moment on. A daemon thread
 * then reads the process output line by line and posts each line while the type is active. onStop2
 * destroys the process, which ends the output and so ends the reader loop.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Observer for the SystemLogs type. Its monitor follows the system log ("logcat -v threadtime")
 * on its own thread and posts each new line, in order.
 */
class LogcatObserver extends ObserverWithMonitor
{
	public LogcatObserver(MonitorDataListener listener)
	{
		super(listener, new MonitorType[] { MonitorType.SystemLogs });
	}

	@Override
	protected Monitor createMonitor()
	{
		return new EventMonitor()
		{
			private Process process = null;

			@Override
			protected void onStart()
			{
				try
				{
					// A timestamp in logcat's "-T" format, so earlier log history is skipped and
					// only new entries arrive.
					String since = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
					process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "threadtime", "-T", since });
				}
				catch (IOException e)
				{
					Logging.c("LogcatObserver", "cannot start logcat: " + e.getMessage());
					return;
				}
				// The reader thread keeps its own final reference because onStop2 may null the
				// field while the thread is still reading.
				final Process running = process;
				Thread readerThread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							BufferedReader reader = new BufferedReader(new InputStreamReader(running.getInputStream()));
							String line;
							while ((line = reader.readLine()) != null)
							{
								// Lines read while the type is inactive are dropped rather than
								// buffered.
								if (isActive(MonitorType.SystemLogs))
								{
									postData(MonitorType.SystemLogs, new MonitorData(line), true);
								}
							}
						}
						catch (IOException e)
						{
							// the process was stopped
						}
					}
				}, "LogcatObserver");
				// A daemon thread, so a blocked read does not keep the process alive.
				readerThread.setDaemon(true);
				readerThread.start();
			}

			@Override
			protected void onStop2()
			{
				if (process != null)
				{
					process.destroy();
					process = null;
				}
			}

			@Override
			protected void onDestroy()
			{
			}
		};
	}
}
