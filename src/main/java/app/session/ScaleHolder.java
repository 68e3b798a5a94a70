/*
 * Holds a private scale factor that starts at 1 and has no accessors.
 */
package app.session;

public final class ScaleHolder {
	
	private float scale = 1f;
}
