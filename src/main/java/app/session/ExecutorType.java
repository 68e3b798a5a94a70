/*
 * Names two task executors as enum constants; submit on a constant forwards the runnable to the
 * TaskExecutor it was built with.
 */
package app.session;

import java.util.concurrent.Future;

public enum ExecutorType {
	MAIN(new MainThreadExecutor()),
	CACHEDTHREADPOOL(new CachedThreadPoolExecutor());
	
	public final Future submit(Runnable r) {
		return executor.submit(r);
	}
	
	private final TaskExecutor executor;
	
	private ExecutorType(TaskExecutor executor) {
		this.executor = executor;
	}
}
