/*
 * Captures a screen frame on demand and copies it, rotated and scaled, into one reused
 * ScreenshotBuffer. getImageBuffer reads a screenshot from the subclass and takes its orientation
 * either from the screenshot or from OrientationFixOracle. It then derives target size and stride,
 * rebuilds the buffer when the layout changes, and has the subclass's copyImage fill it through
 * the buffer's file descriptor. While screenshots report no orientation, OrientationRecognizer
 * samples frames; once it is done, its detected offset is forced into the oracle for later frames.
 * stop releases the buffer, and getClickTarget uses the source size recorded at the last
 * reallocation.
 */
package app.session;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.ixnevan.corelib.logging.Logging;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Abstract base class for pull capture methods
 */
public abstract class GrabMethodPull extends GrabMethodBase {

	/**
	 * Last captured image buffer
	 */
	private ScreenshotBuffer pendingImage;

	/**
	 * Screen size required for orientation fix
	 */
	private final Point screenSize = new Point();

	/**
	 * Set by setScaling and read on each getImageBuffer call; null means unscaled, treated as 1/1.
	 */
	private DensityScale scale = null;

	/**
	 * Unscaled source width and height, including the button bar rows; it is updated only when a
	 * buffer is created or rebuilt.
	 */
	protected ImageSize lastFrameSize = ImageSize.EMPTY;
	private final OrientationFixOracle orientationFix;
	private final WindowManager windowManager;
	private final OrientationRecognizer orientationRecognizer;

	protected GrabMethodPull() {
		windowManager = (WindowManager) AndroidContext.getSystemService(Context.WINDOW_SERVICE);

		orientationFix = new OrientationFixOracle();
		orientationRecognizer = new OrientationRecognizer();
	}

	@Override
	public boolean start(CaptureConfig captureConfig) {
		return true;
	}

	/**
	 * Releases the current image buffer.
	 * 
	 * @return true always
	 */
	@Override
	public boolean stop() {
		// The field is cleared before the release so it never points at a released buffer.
		ImageBuffer buffer = pendingImage;
		// Cleanup left over buffers
		pendingImage = null;
		if (buffer != null) {
			buffer.release();
		}

		return true;
	}

	@Override
	public final CaptureMode getCaptureMode() {
		return CaptureMode.Pull;
	}

	@Override
	public final long getFlags() {
		return 1L;
	}

	@Override
	public void setScaling(DensityScale scale) {
		this.scale = scale;
	}

	/**
	 * Captures a screenshot into the image buffer.
	 * 
	 * @return The image buffer containing the image, or null on failure.
	 */
	@Override
	public final ImageBuffer getImageBuffer() {
		Screenshot screenshot = readScreenshot();
		if (screenshot == null) {
			Logging.d("GrabMethodPull", "Unable to get screenshot.");
			return null;
		}

		// Screenshot orientation fix
		Display display = windowManager.getDefaultDisplay();
		int screenRotation = display.getRotation();

		// A value of -1 means the screenshot carries no orientation, so the oracle derives one
		// from the display rotation and the two sizes.
		int orientationFix = screenshot.getOrientation();

		if (orientationFix == -1) { // -1 = unsupported
			display.getSize(screenSize);
			orientationFix = this.orientationFix.computeOrientation(
					screenRotation,
					screenshot.getWidth(), screenshot.getHeight(),
					screenSize.x, screenSize.y);
		}

		int bytesPerPixel = screenshot.getBytesPerPixel();
		int newSourceStride = screenshot.getStride();
		int newTargetWidth = 0;
		int newTargetHeight = 0;
		int newSourceWidth = 0;
		int newSourceHeight = 0;
		int newSourceSize = 0;

		int numerator = scale != null ? scale.numerator : 1;
		int divisor = scale != null ? scale.denominator : 1;

		// depending on the screen rotation, source and destination have to be swapped
		switch (orientationFix) {
			// For orientations 1 and 3 the image turns a quarter, so source width and height swap,
			// and the stride is always recomputed from the new row length; the default branch
			// keeps the screenshot stride unless scaling changes the row length.
			case 1:
			case 3:
			{
				newSourceWidth = screenshot.getHeight();
				// Example: a 720x1280 screenshot with orientation 1, scale 1/2 and no button bar
				// gives source 1280x720 and target 640x360; integer division truncates, so a width
				// of 1281 would also give 640.
				newTargetWidth = newSourceWidth * numerator / divisor;

				// The button bar height is added as extra rows below the picture.
				newSourceHeight = screenshot.getWidth() + this.buttonBarHeight;
				newTargetHeight = newSourceHeight * numerator / divisor;

				newSourceStride = BitmapConverter.alignTo32(screenshot.getBytesPerPixel() * newTargetWidth);
				newSourceSize = newSourceStride * newTargetHeight;
				break;
			}
			default:
			{
				newSourceWidth = screenshot.getWidth();
				newTargetWidth = newSourceWidth * numerator / divisor;

				newSourceHeight = screenshot.getHeight() + this.buttonBarHeight;
				newTargetHeight = newSourceHeight * numerator / divisor;

				if (numerator != divisor) {
					newSourceStride = BitmapConverter.alignTo32(screenshot.getBytesPerPixel() * newTargetWidth);
				}

				newSourceSize = newSourceStride * newTargetHeight;
				break;
			}
		}

		boolean needNewBuffer = false;
		try {
			// True when a buffer was created or rebuilt because its size or layout changed; an
			// allocation failure drops the frame and returns null.
			needNewBuffer = allocateBuffer(newSourceSize, newTargetWidth, newTargetHeight, newSourceWidth,
					 newSourceHeight, bytesPerPixel * 8, newSourceStride, screenshot.getPixelFormat());
		}
		catch (IOException e) {
			Logging.d("GrabMethodPull", "Unable to allocate memory: " + e.getMessage());
			return null;
		}

		if (needNewBuffer) {
			lastFrameSize = new ImageSize(newSourceWidth, newSourceHeight);
		}

		// Only right after a fresh buffer with virtual buttons is prepareBuffer called and the
		// region set to the full target height; otherwise the bottom currentOffset rows are left
		// out of the region.
		if (needNewBuffer && hasVirtualButtons) {
			prepareBuffer(newSourceWidth, pendingImage, scale);
			pendingImage.setRegion(0, 0, newTargetWidth, newTargetHeight);
		} else {
			pendingImage.setRegion(0, 0, newTargetWidth, newTargetHeight - this.currentOffset);
		}

		FileDescriptor targetDescriptor = pendingImage.getFileDescriptor();

		if (targetDescriptor == null || !targetDescriptor.valid()) {
			Logging.d("GrabMethodPull", "FileDescriptor is null!");
			return null;
		}

		// The requested height also leaves out currentOffset rows; newSourceSize is passed as the
		// byte size of the target.
		FrameRequest frameRequest = new FrameRequest(pendingImage.getWidth(), pendingImage.getHeight() - this.currentOffset,
					 pendingImage.getStride(), pendingImage.getPixelFormat(),
					 orientationFix, targetDescriptor, newSourceSize);
		final int result = copyImage(frameRequest);


		// Orientation fix: recognize screenshot contents in order to fix its orientation
		if (screenshot.getOrientation() == -1) { // -1 = unsupported
			if (orientationRecognizer.isDetecting()) {
				// The written frame can be analyzed directly only when the copy succeeded and
				// nothing was scaled; forcedRotation undoes the applied orientation, e.g. rotation
				// 1 and orientation 3 give (1 + 4 - 3) % 4 = 2.
				if (result == 0 && numerator == divisor) {
					int forcedRotation = (screenRotation + 4 - frameRequest.orientation) % 4;
					int sourceX = frameRequest.width;
					int sourceY = frameRequest.height;
					int sourceC = frameRequest.stride;

					orientationRecognizer.analyzeFrame(forcedRotation, pendingImage, sourceX, sourceY, sourceC);
				}
				else {
					// Otherwise a temporary buffer with the raw screenshot layout is filled with
					// orientation 0, analyzed against the plain screen rotation, and then
					// released.
					int analyzeWidth = screenshot.getWidth();
					int analyzeHeight = screenshot.getHeight();
					int analyzeStride = screenshot.getStride();
					int analyzeSize = analyzeHeight * analyzeStride;

					// analyze an unscaled, unrotated copy of the screenshot
					try {
						ScreenshotBuffer analyzebuffer = new ScreenshotBuffer(analyzeSize,
								analyzeWidth, analyzeHeight, newSourceWidth, newSourceHeight,
								screenshot.getBytesPerPixel() * 8, analyzeStride, screenshot.getPixelFormat());

						FileDescriptor fd = analyzebuffer.getFileDescriptor();

						if (fd != null && fd.valid()) {
							final int frameResult = copyImage(new FrameRequest(analyzebuffer.getWidth(), analyzebuffer.getHeight(),
									analyzebuffer.getStride(), analyzebuffer.getPixelFormat(), 0, fd, analyzeSize));

							if (frameResult == 0) {
								orientationRecognizer.analyzeFrame(screenRotation, analyzebuffer, analyzeWidth, analyzeHeight, analyzeStride);
							}
							else {
								Logging.d("GrabMethodPull", "cannot analyze orientation: copyScreenshot returned with error code " + frameResult);
							}
						}
						else {
							Logging.d("GrabMethodPull", "cannot analyze orientation: FileDescriptor is invalid!");
						}

						analyzebuffer.release();
					}
					catch (IOException e) {
						Logging.d("GrabMethodPull", "cannot analyze orientation: cannot allocate memory: " + e.getMessage());
					}
				}
			}
			else {
				// Once detection has ended, a non-negative offset is pushed into the oracle on
				// every frame, so computeOrientation uses it instead of guessing.
				int forcedOffset = orientationRecognizer.getDetectedOffset();
				if (forcedOffset >= 0) {
					this.orientationFix.setForcedOffset(forcedOffset);
				}
			}
		}

		// On success the same pendingImage is returned each time; it stays owned by this object
		// until stop or the next reallocation.
		if (result == 0) {
			return pendingImage;
		}
		else {
			Logging.d("GrabMethodPull", "copyScreenshot returned with error code " + result);
			return null;
		}
	}

	@Override
	public VirtualButton getClickTarget(int x, int y) {
		ImageSize size = lastFrameSize;
		return getClickTarget(x, y, size.getWidth(), size.getHeight());
	}

	private boolean allocateBuffer(int newBufferSize, int newTargetWidth,
								   int newTargetHeight, int newSourceWidth,
								   int newSourceHeight, int newSourceBitsPerPixel,
								   int newSourceStride, int pixelFormat) throws IOException {
		boolean changed = false;
		// A size mismatch releases the old buffer before allocating a new one; a buffer of the
		// same size whose layout differs is rebuilt from the old one instead.
		if ((pendingImage == null) || (pendingImage.getSize() != newBufferSize)) {
			if (pendingImage != null) {
				pendingImage.release();
				pendingImage = null;
			}
			Logging.b("GrabMethodPull", "Allocating new image buffer.");
			pendingImage = new ScreenshotBuffer(newBufferSize, newTargetWidth,
												newTargetHeight, newSourceWidth,
												newSourceHeight, newSourceBitsPerPixel,
												newSourceStride, pixelFormat);
			changed = true;
		} else if (!pendingImage.isCompatible(newTargetWidth, newTargetHeight, newSourceWidth,
								   newSourceHeight, newSourceBitsPerPixel,
								   newSourceStride, pixelFormat)) {
			Logging.b("GrabMethodPull", "Resetting image buffer");
			pendingImage = new ScreenshotBuffer(pendingImage, newTargetWidth, newTargetHeight,
												newSourceWidth, newSourceHeight,
												newSourceBitsPerPixel, newSourceStride,
												pixelFormat);
			changed = true;
		}
		return changed;
	}

	protected abstract int copyImage(FrameRequest frameRequest);
	protected abstract Screenshot readScreenshot();
}
