/*
 * Static factory for server-side modules, gated by a ModuleAvailabilityChecker that must be
 * installed with setFactory first. Without a checker every availability check fails and
 * createScreenModule returns null. createScreenModule takes the first screen grabber that
 * qualifies and initializes, then derives the module's features from that grabber.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.List;

public final class ServerModuleFactory {

	/**
	 * Process-wide. setFactory replaces it and accepts null, which makes every module unavailable.
	 */
	private static ModuleAvailabilityChecker factory = null;

	public static void setFactory(ModuleAvailabilityChecker factory) {
		ServerModuleFactory.factory = factory;
	}

	public static boolean isModuleAvailable(ModuleType type) {
		if (factory != null) {
			return factory.isAvailable(type);
		}
		else {
			Logging.d("RSServerModuleFactory", "no factory!");
			return false;
		}
	}

	public static ScreenModule createScreenModule() {
		if (!isModuleAvailable(ModuleType.Screen)) {
			return null;
		}

		ScreenCaptureController screenGrabber = findScreenGrabber();
		if (screenGrabber != null) {
			List<ModuleFeature> features = new ArrayList<>(2);
			// Control is offered only when the grabber supports it.
			if (screenGrabber.supportsControl()) {
				features.add(ModuleFeature.MS_CAN_CONTROL);
			}
			// The same check that lets findScreenGrabber admit an unsupported grabber also adds
			// this feature.
			if (IconUtils.isRunningControlCallback(screenGrabber)) {
				features.add(ModuleFeature.MS_MUST_EXPAND_SCREEN_GRABBING_FIRST);
			}
			return new ScreenModule(screenGrabber, features);
		}
		else {
			return null;
		}
	}

	private static ScreenCaptureController findScreenGrabber() {
		for (ScreenCaptureController screenGrabber : RcMethodRegistry.getScreenGrabbers()) {
			// Only supported grabbers or transfer-session grabbers qualify. The first one that
			// initializes wins, in the order getScreenGrabbers returns them.
			if (screenGrabber.isSupported() || IconUtils.isRunningControlCallback(screenGrabber)) {
				// A grabber whose init fails is logged and the search moves on; null is returned
				// if none succeeds.
				if (screenGrabber.init()) {
					return screenGrabber;
				}
				else {
					Logging.d("RSServerModuleFactory", "method " + screenGrabber.getDescription() + " init failed");
				}
			}
		}

		return null;
	}

}
