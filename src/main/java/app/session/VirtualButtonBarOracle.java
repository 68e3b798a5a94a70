/*
 * Decides whether a virtual button bar is needed: true for a fixed list of model-name prefixes,
 * and otherwise true when any one of three device hints applies.
 */
package app.session;

import android.graphics.Point;
import android.os.Build;

import com.ixnevan.corelib.logging.Logging;

class VirtualButtonBarOracle {
	/**
	 * Determines whether or not a virtual button bar is necessary.
	 * @return true if a button bar is needed, otherwise false.
	 */
	public static boolean needsVirtualButtonBar() {
		if (isForcedVirtualButtonBar()) {
			Logging.b("VirtualButtonBarOracle", "virtual button bar forced");
			return true;
		}

		boolean result = guessVirtualButtonBarNeeded();
		Logging.b("VirtualButtonBarOracle", "guessing if virtual button bar is needed: " + result);

		return result;
	}

	private static boolean isForcedVirtualButtonBar() {
		// This is a prefix match, so any model name that begins with one of these strings is
		// forced.
		return Build.MODEL.startsWith("HTC One" ) || Build.MODEL.startsWith("HTC Desire") ||
				Build.MODEL.startsWith("ALCATEL ONE TOUCH 6033X") || Build.MODEL.startsWith("ALCATEL ONE TOUCH 6030X") ||
				Build.MODEL.startsWith("SM-N915G");
	}

	private static boolean guessVirtualButtonBarNeeded() {
		boolean result = false;

		boolean isDefaultResolution = hasDefaultResolution();
		boolean hasHardwareMenuButton = LocalConstraints.getInstance().hasHardwareMenuButtonFlag();
		TriState2 navigationBarState = LocalConstraints.getInstance().getNavigationBarState();

		// Any single hint is enough: a hardware menu button, a window as large as the real screen
		// with no room taken by a navigation bar, or a navigation bar state of No.
		if (hasHardwareMenuButton || isDefaultResolution || navigationBarState == TriState2.No) {
			result = true;
		}

		return result;
	}

	private static boolean hasDefaultResolution() {
		Point screen = LocalConstraints.getInstance().getRealScreenSize(AndroidContext.getContext());

		int windowWidth = LocalConstraints.getInstance().getScreenWidth();
		int windowHeight = LocalConstraints.getInstance().getScreenHeight();

		return screen.x == windowWidth && screen.y == windowHeight;
	}
}
