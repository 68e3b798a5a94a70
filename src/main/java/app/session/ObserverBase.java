/*
 * Base for observers. It holds the fixed set of types an observer supports, each with an active
 * flag, and it delivers data to a single listener through executors. Subclasses turn types on and
 * off through start and stop. deactivateAll clears every flag and then calls release.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ObserverBase {

	private final MonitorDataListener listener;
	/**
	 * Keys are the types passed to the constructor, all initially inactive, and supports checks
	 * key presence.
	 */
	private final Map activeTypes;

	/**
	 * A single thread shared by every observer, so data posted with singleThread runs in posting
	 * order across all observers.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();

	protected final boolean isActive(MonitorType type) {
		// A type without an entry counts as inactive.
		Boolean active = (Boolean) activeTypes.get(type);
		return active == null ? false : active.booleanValue();
	}

	protected final boolean hasActive() {
		synchronized (activeTypes) {
			for (Iterator iterator = activeTypes.keySet().iterator(); iterator
					.hasNext();) {
				MonitorType monType = (MonitorType) iterator.next();
				Boolean active = (Boolean) activeTypes.get(monType);

				if (active.booleanValue()) {
					return true;
				}
			}

			return false;
		}
	}

	protected final void setActive(MonitorType type, boolean active) {
		if (type != null) {
			activeTypes.put(type, Boolean.valueOf(active));
		}
	}

	protected final void postData(MonitorType type, MonitorData data,
			boolean singleThread) {
		if (singleThread) {
			executor.execute(new ObserverTask(listener, type, data));
		} else {
			ExecutorType.CACHEDTHREADPOOL.submit(new ObserverTask(listener,
					type, data));
		}
	}

	/**
	 * Always takes the CACHEDTHREADPOOL path rather than the shared single thread.
	 */
	protected final void postCachedData(MonitorType type, MonitorData data) {
		postData(type, data, false);
	}

	public final boolean supports(MonitorType type) {
		return activeTypes.containsKey(type);
	}

	protected abstract void release();

	public ObserverBase(MonitorDataListener listener, MonitorType[] types) {
		// Both arguments are required. Because a ConcurrentHashMap rejects null keys, a null entry
		// in types also fails while the map is being built.
		if (listener == null || types == null) {
			throw new IllegalArgumentException();
		}
		this.listener = listener;
		Map map = new ConcurrentHashMap(types.length);

		for (int i = 0; i < types.length; i++) {
			map.put(types[i], Boolean.valueOf(false));
		}

		activeTypes = map;
	}

	public final void deactivateAll() {
		synchronized (activeTypes) {
			for (Iterator iterator = activeTypes.keySet().iterator(); iterator
					.hasNext();) {
				MonitorType monType = (MonitorType) iterator.next();
				activeTypes.put(monType, Boolean.valueOf(false));
			}

			// release runs inside the same lock, after every flag has been set to false.
			release();
		}
	}

	public abstract boolean start(MonitorType enumMonitorType);

	public abstract void stop(MonitorType enumMonitorType);

}
