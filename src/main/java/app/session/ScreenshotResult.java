package app.session;

/**
 * A compressed screenshot as it is sent to the partner, with its pixel size after scaling.
 */
class ScreenshotResult {
	public final int width;
	public final int height;
	public final byte[] data;

	public ScreenshotResult(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
