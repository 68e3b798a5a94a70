/*
 * Runs releaseSession on the main thread for each message, so shutdownSession can defer the
 * release from any thread.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShutdownHandler extends Handler {
	ShutdownHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message aMsg)
	{
		if (SessionManager.instance != null)
			SessionManager.instance.releaseSession();
	}
}
