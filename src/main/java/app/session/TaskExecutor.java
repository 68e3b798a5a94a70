/*
 * Contract for running a Runnable and returning a Future for it.
 */
package app.session;

import java.util.concurrent.Future;

interface TaskExecutor {
	public Future submit(Runnable r);
}
