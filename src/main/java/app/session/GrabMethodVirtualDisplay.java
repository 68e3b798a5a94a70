/*
 * Captures the screen through a virtual display that renders into an ImageReader, and
 * double-buffers the copied frames. start launches a handler thread, calls startCapture, then
 * creates the reader and display under lock. VirtualDisplayImageListener copies each image into
 * the back buffer on that thread and sets frameReady, and getImageBuffer swaps the buffers under
 * frameLock. A scale from setScaling waits in pendingScale until the listener sees that the reader
 * size no longer matches and recreates reader and display. stop releases them, quits the thread
 * and drops both buffers.
 */
package app.session;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import com.ixnevan.corelib.logging.Logging;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(19)
public abstract class GrabMethodVirtualDisplay extends GrabMethodBase {
	/**
	 * Below API 21 the reader holds one image, matching the listener's use of acquireNextImage
	 * there; newer levels hold three for acquireLatestImage.
	 */
	private static final int MAX_IMAGES = Build.VERSION.SDK_INT < 21 ? 1 : 3;

	private final int densityDpi;

	private HandlerThread handlerThread;
	private android.os.Handler handler;
	
	protected CaptureConfig captureConfig;

	// Image reader and display
	ImageReader imageReader;
	
	// Threading
	final Lock lock = new ReentrantLock();

	DensityScale activeScale;
	DensityScale pendingScale;
	ImageSize readerSize = ImageSize.EMPTY;

	// Image buffer and frame
	private int currentIndex;
	/**
	 * The index the listener writes into; currentIndex is the one handed out, and both change only
	 * in swapBuffers under frameLock.
	 */
	int nextIndex;

	final VirtualImageBuffer[] imageBuffers = new VirtualImageBuffer[2];

	boolean frameReady = false;
	final Object frameLock = new Object();

	final Point screenSize = new Point(0, 0);

	ImageSize frameSize = ImageSize.EMPTY;

	final Display display;
	private final ImageReader.OnImageAvailableListener imageListener;
	
	protected GrabMethodVirtualDisplay() {
		imageListener = new VirtualDisplayImageListener(this);
		display = ((DisplayManager) AndroidContext.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);

		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		densityDpi = metrics.densityDpi;
	}

	protected abstract void createVirtualDisplay(int width, int height, int dpi, Surface surface);
	protected abstract void releaseVirtualDisplay();
	protected abstract void startCapture();
	protected abstract void stopCapture();

	@Override
	public final boolean start(CaptureConfig captureConfig) {
		// The handler thread must exist before createReaderAndDisplay, which registers the image
		// listener on its handler.
		handlerThread = new HandlerThread("ImageReaderHandlerThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());

		this.captureConfig = captureConfig;
		startCapture(); // an implementation method

		// With current 1 and next 0, the first frame lands in buffer 0 and a swap makes it
		// current; until then imageBuffers[1] is null and getImageBuffer returns null.
		currentIndex = 1;
		nextIndex = 0;

		display.getRealSize(screenSize);

		boolean created;
		lock.lock();
		try {
			created = createReaderAndDisplay();
		} finally {
			lock.unlock();
		}

		// On failure, stop tears down what start set up, including the handler thread.
		if (!created) {
			stop();
			return false;
		}

		return true;
	}

	@Override
	public final boolean stop() {
		lock.lock();
		try {
			releaseReaderAndDisplay();
		} finally {
			lock.unlock();
		}

		stopCapture(); // an implementation method

		HandlerThread thread = handlerThread;
		handlerThread = null;
		if (thread != null) {
			thread.quit();
		}

		handler = null;

		imageBuffers[0] = null;
		imageBuffers[1] = null;

		return true;
	}

	@Override
	public final CaptureMode getCaptureMode() {
		return CaptureMode.VirtualDisplay;
	}

	@Override
	public final long getFlags() {
		return 1L;
	}

	@Override
	public void setScaling(DensityScale scale) {
		pendingScale = scale;
	}

	@Override
	public ImageBuffer getImageBuffer() {
		boolean newFrame = false;
		synchronized (frameLock) {
			if (frameReady) {
				newFrame = true;
				frameReady = false;

				// Swap read and write buffers
				swapBuffers();
			}
		}

		VirtualImageBuffer imageBuffer = imageBuffers[currentIndex];
		// When no new frame arrived, the previous buffer is returned again with an empty region.
		if ((imageBuffer != null) && !newFrame) {
			imageBuffer.setRegion(0, 0, 0, 0);
		}

		return imageBuffer;
	}

	
	/**
	 * The caller must hold lock. The reader size is scaled, while frameSize is not scaled and adds
	 * the button bar rows. Returns whether the virtual display was created.
	 */
	final boolean createReaderAndDisplay() {
		// The pending scale becomes active only here, so scale changes take effect when reader and
		// display are recreated.
		activeScale = pendingScale;

		// Example: a 1080x1920 screen gives frameSize 1080 x (1920 + buttonBarHeight), while
		// readerSize is the scaled 1080x1920, or exactly 1080x1920 when no scale is set.
		frameSize = new ImageSize(screenSize.x, screenSize.y + buttonBarHeight);

		if (activeScale != null) {
			readerSize = new ImageSize(
					activeScale.scale(screenSize.x),
					activeScale.scale(screenSize.y)
			);
		} else {
			readerSize = new ImageSize(screenSize.x, screenSize.y);
		}

		Logging.b("GrabMethodVirtualDisplay", String.format("Creating reader and display. w=%d, h=%d, (ow=%d, oh=%d) b=%d",
				readerSize.getWidth(), readerSize.getHeight(),
				frameSize.getWidth(), frameSize.getHeight(),
				MAX_IMAGES));

		imageReader = ImageReader.newInstance(readerSize.getWidth(), readerSize.getHeight(), PixelFormat.RGBA_8888, MAX_IMAGES);
		imageReader.setOnImageAvailableListener(imageListener, handler);

		try {
			createVirtualDisplay(readerSize.getWidth(), readerSize.getHeight(), densityDpi, imageReader.getSurface());
			return true;
		} catch(SecurityException e) {
			Logging.d("GrabMethodVirtualDisplay", "Tried to recreate virtualdisplay with invalid token:" + e.getMessage());
			return false;
		}
	}
	
	final void releaseReaderAndDisplay() {
		Logging.b("GrabMethodVirtualDisplay", "Releasing reader and display.");

		releaseVirtualDisplay();

		if (imageReader != null) {
			imageReader.close();
			imageReader = null;
		}
	}

	// Buffer handling

	private void swapBuffers() {
		// The two indices alternate between 0 and 1: from current 1 and next 0, a swap gives
		// current 0 and next 1.
		currentIndex = nextIndex;
		nextIndex = (nextIndex + 1) % 2;
	}
}
