/*
 * Hands out increasing integer ids for registered listener objects and maps ids back to listeners.
 * Ids come from one static counter shared by every registry, and every public method is
 * synchronized.
 */
package app.session;

import android.util.SparseArray;

import com.ixnevan.corelib.logging.Logging;

public class ListenerRegistry {
    private static int nextId;

    static {
        nextId = 0;
    }

    private SparseArray listeners;

    public ListenerRegistry() {
        super();
        this.listeners = new SparseArray();
    }

    private synchronized int allocateId() {
        // The class lock is needed because nextId is static. The instance lock alone would let two
        // registries hand out the same id.
        synchronized(ListenerRegistry.class) {
            return nextId++;
        }
    }

    public synchronized int findKey(Object listener) {
        // SparseArray compares values with ==, so an equal but distinct object is not found. A
        // listener registered twice resolves to its lowest id.
        int index = this.listeners.indexOfValue(listener);
        if(index < 0) {
            Logging.d("ListenerRegistry", "removeListener(): Listener not registered");
            return -1;
        }

        return this.listeners.keyAt(index);
    }

    public synchronized Object get(int id) {
        return this.listeners.get(id);
    }

    public synchronized int register(Object listener) {
        int id = allocateId();
        this.listeners.append(id, listener);
        return id;
    }

    public synchronized void unregister(int id) {
        this.listeners.remove(id);
    }
}
