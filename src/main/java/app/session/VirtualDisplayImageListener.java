/*
 * Handles each ImageReader callback for a GrabMethodVirtualDisplay on its handler thread. Under
 * the owner's lock it ignores stale readers and recreates reader and display when the screen size
 * or pending scale no longer fits the reader size. Otherwise it copies the image's first plane
 * into the owner's back buffer and flags the frame as ready for getImageBuffer.
 */
package app.session;

import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import com.ixnevan.corelib.logging.Logging;

import java.nio.ByteBuffer;

class VirtualDisplayImageListener implements ImageReader.OnImageAvailableListener {
	
	final GrabMethodVirtualDisplay owner;

	VirtualDisplayImageListener(GrabMethodVirtualDisplay owner) {
		this.owner = owner;
	}

	/**
	 * Image reader image listener. Creates new buffers as necessary.
	 *
	 * @param imageReader The image reader which has an image available.
	 */
	@Override
	public void onImageAvailable(ImageReader imageReader) {
		owner.lock.lock();
		try {
			// Callbacks can still arrive from a reader that has been replaced; only the current
			// reader is used.
			if (!imageReader.equals(owner.imageReader)) {
				Logging.c("GrabMethodVirtualDisplay", "Got image from invalid reader.");
				return;
			}

			// Recreate reader and display if the screen size changed.
			if (isDisplaySizeChanged()) {
				recreateReader();
				// The pending image is not copied; the next frame comes from the new reader.
				return;
			}

			Image image;
			boolean hasImage;
			// This matches the reader's image count: one image below API 21, and the latest of
			// several on newer levels.
			if (Build.VERSION.SDK_INT < 21) {
				image = imageReader.acquireNextImage();
				hasImage = image != null;
			} else {
				image = imageReader.acquireLatestImage();
				hasImage = image != null;
			}

			// Image can be null if no image is available.
			if (hasImage) {
				try {
					copyImage(image);
				} finally {
					// Closing returns the image to the reader, which holds only a few; without it,
					// later acquires would find none free.
					image.close();
				}
			}
		} finally {
			owner.lock.unlock();
		}
	}

	private boolean isDisplaySizeChanged() {
		boolean isChanged = false;

		DensityScale currentScale = owner.pendingScale;
		ImageSize imageSize = owner.readerSize;

		owner.display.getRealSize(owner.screenSize);

		if (currentScale != null) {
			isChanged = (imageSize.getWidth() != currentScale.scale(owner.screenSize.x))
					 || (imageSize.getHeight() != currentScale.scale(owner.screenSize.y));
		}
		else {
			isChanged = (imageSize.getWidth() != owner.screenSize.x) || (imageSize.getHeight() != owner.screenSize.y);
		}

		return isChanged;
	}

	private void recreateReader() {
		// Re-entering the ReentrantLock that onImageAvailable already holds is allowed.
		owner.lock.lock();
		try {
			owner.releaseReaderAndDisplay();
			owner.createReaderAndDisplay();
		} finally {
			owner.lock.unlock();
		}
	}

	private void copyImage(Image image) {
		synchronized (owner.frameLock) {

			int ratio;
			if (owner.activeScale != null) {
				// ratio is the button bar height in reader pixels, added as rows below the image.
				ratio = owner.activeScale.scale(owner.buttonBarHeight);
			}
			else {
				ratio = owner.buttonBarHeight;
			}

			Image.Plane plane = image.getPlanes()[0];
			ByteBuffer buffer = plane.getBuffer();
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight() + ratio;
			int pixelStride = plane.getPixelStride();
			int rowStride = plane.getRowStride();
			int imageBpp = pixelStride * 8;
			// Example: rowStride 4320, height 1920 and ratio 96 need 4320 * 2016 = 8,709,120
			// bytes.
			int requiredCapacity = rowStride * imageHeight;
			int format = image.getFormat();
			
			// Create or resize image buffer if needed
			boolean needNewBuffer = allocateImageBuffer(owner.nextIndex, requiredCapacity,
				imageWidth, imageHeight, imageBpp, rowStride, format);

			owner.imageBuffers[owner.nextIndex].getBuffer().rewind();
			// Copies the plane from its position to its limit into the back buffer, starting at
			// the buffer's first byte.
			owner.imageBuffers[owner.nextIndex].getBuffer().put(buffer);

			if (needNewBuffer && owner.hasVirtualButtons) {
				owner.prepareBuffer(owner.frameSize.getWidth(), owner.imageBuffers[owner.nextIndex], owner.activeScale);
				owner.imageBuffers[owner.nextIndex].setRegion(0, 0, imageWidth, imageHeight);
			}
			else {
				owner.imageBuffers[owner.nextIndex].setRegion(0, 0, imageWidth, imageHeight - ratio);
			}

			// Written under frameLock, the same lock getImageBuffer takes to read and clear it.
			owner.frameReady = true;
		}
	}
	
	private boolean allocateImageBuffer(int index, int size, int imageWidth,
										int imageHeight, int bpp, int rowStride, int format) {
		boolean needNew = false;
		// A size change allocates a new buffer, while the same size with a different layout
		// rebuilds it from the existing one; both return true, which copyImage uses to decide on
		// prepareBuffer.
		if ((owner.imageBuffers[index] == null) ||
				(owner.imageBuffers[index].getSize() != size)) {
			Logging.b("GrabMethodVirtualDisplay", "Allocating new image buffer: " +
				imageWidth + "x" + imageHeight + "x" + bpp);
			owner.imageBuffers[index] = new VirtualImageBuffer(size, imageWidth, imageHeight,
				owner.frameSize.getWidth(), owner.frameSize.getHeight(), bpp, rowStride, format);
			needNew = true;
		} else if (!owner.imageBuffers[index].isCompatible(imageWidth, imageHeight, owner.frameSize.getWidth(),
							owner.frameSize.getHeight(), bpp, rowStride, format)) {
			Logging.b("GrabMethodVirtualDisplay", "Resetting image buffer.");
			owner.imageBuffers[index] = new VirtualImageBuffer(owner.imageBuffers[index], imageWidth, imageHeight,
				owner.frameSize.getWidth(), owner.frameSize.getHeight(), bpp, rowStride, format);
			needNew = true;
		}

		return needNew;
	}
}
