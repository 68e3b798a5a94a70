package app.session;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs submitted tasks on the main (UI) thread, in the order submitted.
 */
final class MainThreadExecutor implements TaskExecutor {
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public Future submit(Runnable runnable) {
		FutureTask<Object> task = new FutureTask<Object>(runnable, null);
		handler.post(task);
		return task;
	}
}
