/*
 * Queried by ServerModuleFactory to decide whether a module type may be created.
 */
package app.session;

public interface ModuleAvailabilityChecker {
	public boolean isAvailable(ModuleType type);
}
