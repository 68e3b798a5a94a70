package app.session;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SystemLogs module implementation. GetSystemLog answers with the last lines of the system log;
 * from then on the module collects new lines from the log monitor, and each GetSystemLogUpdate
 * answers with the lines collected since the previous answer.
 */
class SystemLogsModule extends RsModule
{
	private static final String TAG = "ModuleSystemLogs";

	final LogParser logParser = new LogParser(Calendar.getInstance().get(Calendar.YEAR));
	/**
	 * Process names by pid, filled by LogProcessParser.
	 */
	final Map<Integer, String> processNameCache = new ConcurrentHashMap<>();

	private final LogBuffer logBuffer = new LogBuffer();
	private final MonitorObserver logListener = new LogcatEventHandler(this);
	private final int instanceHash = hashCode();

	/**
	 * Creates a new instance.
	 */
	public SystemLogsModule()
	{
		super(ModuleType.SystemLogs, 0x01, getFeatures());
	}

	@Override
	protected boolean canInitialize()
	{
		registerOutgoingStream(StreamType2.StreamType_RS_Logs);
		return true;
	}

	@Override
	protected boolean canStart()
	{
		return true;
	}

	@Override
	protected boolean canStop()
	{
		ObserverManager2.getInstance().unregisterListener(MonitorType.SystemLogs, instanceHash);
		logBuffer.clear();
		processNameCache.clear();
		return true;
	}

	@Override
	public boolean handleRsCommand(RemoteSupportBCommand rsCommand)
	{
		boolean handled = true;
		if (!super.handleRsCommand(rsCommand))
		{
			switch (rsCommand.getCommandType())
			{
			case RSCmdGetSystemLog:
				ExecutorType.CACHEDTHREADPOOL.submit(new Runnable()
				{
					@Override
					public void run()
					{
						sendSystemLog();
					}
				});
				break;

			case RSCmdGetSystemLogUpdate:
				ExecutorType.CACHEDTHREADPOOL.submit(new LogProcessParser(this, logBuffer.drainLines(),
						RemoteSupportCommandType.RSCmdSystemLogUpdate));
				break;

			default:
				handled = false;
			}
		}

		return handled;
	}

	/**
	 * Dumps the last lines of the system log and sends them, then listens for new lines.
	 */
	private void sendSystemLog()
	{
		logBuffer.clear();
		new LogcatDumpTask(this).run();
		new LogProcessParser(this, logBuffer.drainLines(), RemoteSupportCommandType.RSCmdGetSystemLogResponse).run();

		ObserverManager2.getInstance().registerListener(MonitorType.SystemLogs, instanceHash, logListener, false);
	}

	final void addLogLine(String line)
	{
		if (line != null)
		{
			logBuffer.addLine(line);
		}
	}

	final Context getContext()
	{
		return AndroidContext.getContext();
	}

	/**
	 * Sends the parsed log entries. Without entries the answer carries no data.
	 */
	final void sendLogResponse(RemoteSupportCommandType type, String logsJson)
	{
		RemoteSupportBCommand response = new RemoteSupportBCommand(type);
		response.put(ResultParam.result, ResultStatus.success.getCode());
		if (logsJson != null)
			response.putString(ResultParam.data, logsJson);
		sendRsCommand(response, getStreamType());
	}

	private static java.util.ArrayList getFeatures()
	{
		java.util.ArrayList list = new java.util.ArrayList(5);
		list.add(ModuleFeature.MSL_LOGLEVEL);
		list.add(ModuleFeature.MSL_PID);
		list.add(ModuleFeature.MSL_MSG);
		list.add(ModuleFeature.MSL_TIMESTAMP);
		list.add(ModuleFeature.MSL_PROCESSNAME);
		return list;
	}
}
