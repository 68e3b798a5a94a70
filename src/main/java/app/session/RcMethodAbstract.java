package app.session;

import com.ixnevan.corelib.logging.Logging;

public abstract class RcMethodAbstract implements ScreenCaptureController {

	/**
	 * Current method
	 */
	private AbstractEventInjector currentMethod = null;

	protected final AbstractEventInjector getCurrentMethod() {
		return currentMethod;
	}

	protected final void setCurrentMethod(AbstractEventInjector eventInjector) {
		currentMethod = eventInjector;
	}

	/**
	 * Initializes the method, releasing a previous event injector on double init.
	 *
	 * @return true always
	 */
	@Override
	public boolean init() {
		// Release old method if present (prevent double init)
		if (getCurrentMethod() != null) {
			Logging.c("RcMethodAbstract", "init(): double init!");
			// Releases the previous injector before initializing again.
			release();
		}

		return true;
	}

	/**
	 * Releases the current event injector.
	 *
	 * @return true always
	 */
	@Override
	public boolean release() {
		// The field is cleared before release, so nothing sees the injector while it is being
		// released.
		AbstractEventInjector method = currentMethod;

		// Release current event injector
		currentMethod = null;

		if (method != null) {
			method.release();
		}

		return true;
	}

	@Override
	public void destroy() {
		Logging.b("RcMethodAbstract", "called destroy");
	}

	@Override
	public EventInjector getEventInjector() {
		return currentMethod;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean needsPermission() {
		return false;
	}

	@Override
	public void requestPermission(ScreenPermissionListener listener) {
		Logging.d("RcMethodAbstract", "Activation requested but not supported.");
		// Always reports denial at once; listener must not be null.
		listener.onPermissionResult(false);
	}

	@Override
	public boolean supportsControl() {
		// Assume true for default
		return true;
	}

}
