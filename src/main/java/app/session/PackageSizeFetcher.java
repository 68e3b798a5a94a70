package app.session;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.ixnevan.corelib.logging.Logging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <h1>Helper class to gather package stats.</h1>
 * <p/>
 * Wrapper for the IPackageStatsObserver interface as this class is not public and hidden for developers.
 * Instances of this class can be used to retrieve PackageStats with synchronous calls.
 */
class PackageSizeFetcher {
    private final PackageManager packageManager;
    private Method getSizeInfoMethod;
    PackageStats stats;
    /**
     * Set under this object's monitor by the observer before it notifies, so fetchStats can tell a
     * callback that already arrived from one still pending.
     */
    boolean done;
    final AppsModule module;

    /**
     * Instance constructor
     *
     * @param module         The apps module that caches the retrieved PackageStats.
     * @param packageManager The PackageManager for which the PackageStats shall be retrieved.
     */
    public PackageSizeFetcher(AppsModule module, PackageManager packageManager) {
        this.module = module;
        this.stats = null;
        this.done = false;

        this.packageManager = packageManager;
        try {
            Class<?>[] types = new Class<?>[]{String.class, IPackageStatsObserver.class};
            // Looked up on the runtime class of the manager. The signature must match exactly: a
            // String package name and an IPackageStatsObserver. If the lookup fails, the method
            // stays null.
            getSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", types);
        } catch (NoSuchMethodException e) {
            Logging.warning("ModuleApps", "cannot get PackageStats: "+e.getMessage());
        } catch (IllegalArgumentException e) {
            Logging.warning("ModuleApps", "cannot get PackageStats: "+e.getMessage());
        }

    }

    /**
     * Fetches and returns the PackageStats for the given package name
     *
     * @param packageName The package name for which the PackageStats shall be retrieved
     * @return The PackageStats for the given package name. Returns null if the PackageStats
     * could not be loaded.
     */
    public PackageStats fetchStats(String packageName) {
        done = false;
        stats = null;
        if (getSizeInfoMethod == null) {
            return null;
        }
        try {
            IPackageStatsObserver observer = new PackageStatsObserver(this, packageName);
            Object[] args = new Object[]{packageName, observer};
            getSizeInfoMethod.invoke(packageManager, args);
        } catch (IllegalAccessException e) {
            Logging.warning("ModuleApps", "cannot get PackageStats: "+e.getMessage());
            return null;
        } catch (InvocationTargetException e) {
            Logging.warning("ModuleApps", "cannot get PackageStats: "+e.getMessage());
            return null;
        }

        // Wait for callback..
        synchronized (this) {
            // Checking done while holding the monitor means a callback that fired before this
            // point is not missed, so the thread does not wait for a notify that has already
            // happened.
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        // Whatever the observer stored. The observer assigns stats only on success.
        return stats;
    }
}
