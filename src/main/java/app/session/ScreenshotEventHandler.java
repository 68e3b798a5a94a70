package app.session;

/**
 * Connects the screenshot monitor to the module. The monitor value is taken as an image file path.
 */
class ScreenshotEventHandler implements MonitorObserver {
	final ScreenshotModule module;

	ScreenshotEventHandler(ScreenshotModule module) {
		this.module = module;
	}

	@Override
	public void onObserverData(int observerHash, MonitorType monitorType, MonitorData eventData) {
		// take the source file path from the monitor data and convert it to a screenshot result
		
		final String srcFile = (String) eventData.getValue();
		
		final ScreenshotResult screenshotResult = module.decodeScreenshot( srcFile );
		
		// Replies even when decoding fails, in which case the null result is sent as a failure.
		module.sendResponse(screenshotResult);
	}

}
