package app.session;

import android.os.Build;

import com.ixnevan.corelib.logging.Logging;

/**
 * Decides the rotation applied to pulled screenshots that report no orientation of their own.
 * Values are quarter turns from 0 to 3.
 */
public class OrientationFixOracle {
	// forced offset explicitly set in order to fix orientation detection issues
	private Integer forcedOffset = null;

	private int lastOrientation = -1;
	private boolean lastLandscape = true;


	// device specific coordinate system offset
	private final int deviceOffset = getDeviceOrientationOffset();

	public OrientationFixOracle() {
		Logging.b("OrientationFixOracle", "device specific orientation offset is " + deviceOffset);
	}

	private int getDeviceOrientationOffset() {
		// Listed models get an offset of 3. All others get 0, which lets the size guess run.
		if (Build.MODEL.startsWith("LIFETAB_E10310") ||
			Build.MODEL.startsWith("LIFETAB_E7310") ||
			Build.MODEL.startsWith("Kindle Fire")) {
			return 3;
		}

		return 0;
	}

	/**
	 * Compute the orientation of the final screenshot depending on the rotation of the display
	 * and the size of the screenshot buffer
	 *
	 * @param screenRotation		rotation of the display, given in
	 *								{@link android.view.Display#getRotation()}
	 * @param screenshotWidth		width of the raw screenshot buffer
	 * @param screenshotHeight		height of the raw screenshot buffer
	 * @param displayWidth			width of the display
	 * @param displayHeight			height of the display
	 * @return						orientation of the final screenshot (0 to 3)
	 */
	public int computeOrientation(int screenRotation, int screenshotWidth, int screenshotHeight,
								  int displayWidth, int displayHeight) {
		int resultingOrientation;

		// Precedence is forced offset, then device offset, then the landscape/portrait guess. A
		// square screenshot gives no hint, so the rotation passes through unchanged.
		if (forcedOffset != null) {
			resultingOrientation = applyOffset(screenRotation, forcedOffset);
		}
		else if (deviceOffset != 0) {
			resultingOrientation = applyOffset(screenRotation, deviceOffset);
		}
		else if (screenshotWidth != screenshotHeight) {
			boolean screenshotLandscape = screenshotWidth > screenshotHeight;
			boolean displayLandscape = displayWidth > displayHeight;

			boolean match = screenshotLandscape == displayLandscape;

			resultingOrientation = guessScreenOrientation(screenRotation, match);
		}
		else {
			// unsupported -> use default buffer as it is
			resultingOrientation = screenRotation;
		}

		return resultingOrientation;
	}

	/**
	 * Adds offset to rot modulo 4 for values 0 to 3; for example, rot 3 with offset 2 gives 1.
	 * Rotation 0 returns the offset unchecked. Any other out-of-range value is logged and returned
	 * unchanged.
	 */
	private int applyOffset(int rot, int offset) {
		switch (rot) {
			case 0:
				rot = offset;
				break;

			case 1:
				switch (offset) {
					case 0:
						rot = 1;
						break;

					case 1:
						rot = 2;
						break;

					case 2:
						rot = 3;
						break;

					case 3:
						rot = 0;
						break;

					default:
						Logging.c("OrientationFixOracle", "invalid orientation offset " + offset);
						break;
				}
				break;

			case 2:
				switch (offset) {
					case 0:
						rot = 2;
						break;

					case 1:
						rot = 3;
						break;

					case 2:
						rot = 0;
						break;

					case 3:
						rot = 1;
						break;

					default:
						Logging.c("OrientationFixOracle", "invalid orientation offset " + offset);
						break;
				}
				break;

			case 3:
				switch (offset) {
					case 0:
						rot = 3;
						break;

					case 1:
						rot = 0;
						break;

					case 2:
						rot = 1;
						break;

					case 3:
						rot = 2;
						break;

					default:
						Logging.c("OrientationFixOracle", "invalid orientation offset " + offset);
						break;
				}
				break;

			default:
				Logging.c("OrientationFixOracle", "invalid screenshot orientation " + rot);
				break;
		}

		return rot;
	}

	/**
	 * If using {@link android.view.Display#getRotation()} solely does not yield
	 * correct results, a detection on the basis of screenshot width and height
	 * must take place.
	 *
	 * @param orientation		the default screen orientation, given in
	 *							{@link android.view.Display#getRotation()}
	 * @param match				whether screenshot and display are both landscape or both portrait
	 * @return					the guessed orientation of the screenshot
	 */
	private int guessScreenOrientation(int orientation, boolean match) {
		int resultingOrientation;

		// Tracked only to log when the guess changes; it does not alter the result.
		boolean orientationChanged = orientation != lastOrientation || match != lastLandscape;
		lastOrientation = orientation;
		lastLandscape = match;

		// match means screenshot and display agree on landscape. For example, rotation 1 with
		// matching shapes gives 2, and with mismatching shapes gives 1.
		switch (orientation) {
			case 0:
				resultingOrientation = match ? 0 : 1;
				break;

			case 1:
				resultingOrientation = match ? 2 : 1;
				break;

			case 2:
				resultingOrientation = match ? 2 : 3;
				break;

			case 3:
				resultingOrientation = match ? 0 : 3;
				break;

			default:
				Logging.c("OrientationFixOracle", "invalid screenshot orientation " + orientation);
				resultingOrientation = orientation;
				break;
		}

		if (orientationChanged) {
			Logging.b("OrientationFixOracle", "guessScreenOrientation(): applied guessed orientation fix: "
					+ orientation + " -> " + resultingOrientation);
		}

		return resultingOrientation;
	}

	/**
	 * Explicitely set offset for screenshot orientation.
	 * This is used to fix orientation not correctly detected by default method
	 *
	 * @param offset	coordinate system offset (0 to 3). Use null to
	 *					disable forcing manually
	 */
	public final void setForcedOffset(Integer offset) {
		// Null turns forcing off. The value is not range-checked here.
		forcedOffset = offset;
	}
}
