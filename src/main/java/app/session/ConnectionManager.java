package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * Starts the connection of the held session and retries it. A first start carries attempt index -1
 * and count 0; a reconnect carries its attempt index and the number of attempts, and keeps the next
 * attempt as the scheduled task until the handler runs it (DelegatingRunnable).
 */
class ConnectionManager
{
	private static final String TAG = "ConnectionManager";

	final SessionHolder sessionHolder = new SessionHolder();
	Session commandListener;
	private Runnable scheduledTask;

	void startConnection(Session session, Object params, int index, int count)
	{
		Logging.b(TAG, "start connection, attempt " + index + " of " + count);
		sessionHolder.session = session;
		commandListener = session;
	}

	void handleReconnect(SessionInfo connection, Object params, int index, int count)
	{
		if (connection == null || index >= count)
		{
			Logging.c(TAG, "reconnect given up after " + count + " attempts");
			scheduledTask = null;
			return;
		}
		scheduledTask = new ReconnectTask(this, index + 1, count);
		startConnection(sessionHolder.getSession(), params, index, count);
	}

	void runScheduledTask()
	{
		final Runnable task = scheduledTask;
		scheduledTask = null;
		if (task != null)
		{
			task.run();
		}
	}
}
