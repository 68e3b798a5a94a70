/*
 * Submits each task to one static cached thread pool, shared by every instance, which reuses idle
 * threads or creates new ones.
 */
package app.session;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class CachedThreadPoolExecutor implements TaskExecutor {
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	@Override
	public Future submit(Runnable runnable) {
		return pool.submit(runnable);
	}
}
