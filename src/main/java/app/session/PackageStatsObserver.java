package app.session;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.ixnevan.corelib.logging.Logging;

/**
 * <h1>IPackageStatsObserver implementation to retrieve package stats.</h1>
 * <p/>
 * Simple IPackageStatsObserver implementation that clients can interact with to get PackageStats.
 * This Observer publishes the data to the PackageSizeFetcher and to the module's stats cache.
 */
class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final PackageSizeFetcher fetcher;
    final String packageName;

    /**
     * Instance constructor.
     *
     * @param fetcher     The PackageSizeFetcher to which the PackageStats should be published to
     * @param packageName The package name for which the PackageStats is retrieved
     */
    PackageStatsObserver(PackageSizeFetcher fetcher, String packageName) {
        this.fetcher = fetcher;
        this.packageName = packageName;
    }

    @Override
    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
        // Locks the fetcher itself, because fetchStats waits on that monitor and notify must be
        // called while holding it.
        synchronized (fetcher) {
            if (succeeded) {
                fetcher.stats = packageStats;
                // Successful results are also cached in the module under the package name.
                fetcher.module.statsCache.put(packageName, fetcher.stats);
            } else {
                Logging.warning("ModuleApps", "onGetStatsCompleted failed: " + packageStats);
            }
            // Set on failure as well, so the waiting fetchStats call always wakes up.
            fetcher.done = true;
            fetcher.notify();
        }
    }
}
