/*
 * Both flags are hard-coded to false, so every caller sees them off.
 */
package app.session;

public final class FeatureFlags2 {
	public static boolean isSafeMode() {
		return false;
	}

	public static boolean isDebugBuild() {
		return false;
	}
}
