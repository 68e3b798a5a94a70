/*
 * Remote-support module that answers a screenshot request by registering ScreenshotEventHandler
 * with ObserverManager2 for the Screenshot monitor. The handler receives a file path, calls
 * decodeScreenshot, and passes the result to sendResponse. decodeScreenshot halves the image until
 * both sides fit within 1024 pixels and then JPEG-compresses it. sendResponse packs the format,
 * bytes and size, or a failure status, into a response sent on the stream registered in
 * canInitialize. The listener is keyed by this instance's hash and is removed in canStop.
 */
package app.session;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnevan.corelib.logging.Logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ScreenshotModule extends RsModule {
	private MonitorObserver responseListener;

	private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	/**
	 * Captured once at construction and used as the observer key for both register and unregister,
	 * so the two calls match.
	 */
	private final int instanceHash = hashCode();
	
	public ScreenshotModule() {
		super(ModuleType.Screenshot, 1);

		responseListener = new ScreenshotEventHandler(this);
	}

	@Override
	protected boolean canInitialize() {
		registerOutgoingStream(StreamType2.StreamType_RS_Screenshot);
		
		return true;
	}
	
	@Override
	protected boolean canStart() {
		return true;
	}

	@Override
	protected boolean canStop() {
		ObserverManager2.getInstance().unregisterListener(MonitorType.Screenshot, instanceHash);
		
		return true;
	}

	@Override
	public boolean handleRsCommand(RemoteSupportBCommand command) {
		if( super.handleRsCommand(command) ) {
			return true;
		}
		
		switch (command.getCommandType()) {
			case RSCmdRequestScreenshot:
				requestScreenshot();
				return true;

			default:
				return false;
		}
	}

	private void requestScreenshot() {
		ObserverManager2 observerManager = ObserverManager2.getInstance();

		// Registration comes before the user notification; the screenshot itself arrives later
		// through responseListener.
		observerManager.registerListener(MonitorType.Screenshot, instanceHash, responseListener, false);
		
		triggerRsInfo(RsInfoLevel.MajorNews, NotificationKind.ScreenshotRequested, StringIds3.tv_rs_event_screenshot_requested);
	}

	void sendResponse(final ScreenshotResult screenshotData) {
		final RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdScreenshotResponse);
		
		ResultStatus result;
		
		// A missing result or an empty byte array is reported as failure, with no format, data or
		// size fields.
		if( (screenshotData != null) && (screenshotData.data != null &&
										 screenshotData.data.length > 0) ) {
			triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_screenshot_sent);
			
			ImageFormat format;
			// compressFormat is fixed to JPEG, so this takes the jpeg branch with success.
			switch( compressFormat ) {
				case PNG:
					format = ImageFormat.png;
					result =  ResultStatus.success;
					break;
					
				case JPEG:
					format = ImageFormat.jpeg;
					result =  ResultStatus.success;
					break;
					
				default:
					format = ImageFormat.unknown;
					result =  ResultStatus.unknown;
					break;
			}

			response.setField(ScreenshotResponseField.Format, format.getCode());
			response.setField(ScreenshotResponseField.Data, screenshotData.data);
			response.setField(ScreenshotResponseField.Width, screenshotData.width);
			response.setField(ScreenshotResponseField.Height, screenshotData.height);
		}
		else {
			result = ResultStatus.failure;
		}

		response.setField(ScreenshotResponseField.Result, result.getCode());
		sendRsCommand(response, getStreamType());
	}
	
	ScreenshotResult decodeScreenshot(final String srcFilePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the bounds, without allocating pixels. outWidth and outHeight
		// stay non-positive if the file is missing or not decodable, which leads to the null
		// return at the end.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcFilePath, options);

		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		if (srcWidth > 0 && srcHeight > 0) {
			final int maxScreenshotSize = 1024;
			boolean needScaleDown = false;

			// Halving both sides keeps the aspect ratio up to integer truncation. For example,
			// 2560x1600 becomes 1280x800 and then 640x400, because 1280 still exceeds 1024.
			while (srcWidth > maxScreenshotSize || srcHeight > maxScreenshotSize) {
				srcWidth /= 2;
				srcHeight /= 2;
				needScaleDown = true;
			}

			// The full-size bitmap is decoded here, and the size computed above is applied
			// afterwards by createScaledBitmap.
			Bitmap sourceBitmap = BitmapFactory.decodeFile(srcFilePath);

			if( sourceBitmap == null ) {
				Logging.d("ModuleScreenshot", "Can't decode " + srcFilePath);
				return null;
			}

			if (needScaleDown) {
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, srcWidth, srcHeight, true);
				if (scaledBitmap == null) {
					Logging.d("ModuleScreenshot", "Can't scale Bitmap");
					return null;
				} else {
					sourceBitmap = scaledBitmap;
				}
			}

			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Quality is 70 of 100, and the bytes are copied out before the bitmap is recycled.
			sourceBitmap.compress(compressFormat, 70, stream);
			final byte data [] = stream.toByteArray();
			sourceBitmap.recycle();
			try {
				stream.close();
			} catch (IOException e) {
				Logging.c("ModuleScreenshot", "IOException in stream.close(): " + e.getMessage());
			}

			// The reported width and height are the scaled dimensions, not the source file's.
			return new ScreenshotResult(srcWidth, srcHeight, data);
		}

		Logging.d("ModuleScreenshot", srcFilePath + " does not exist or is not an image");
		return null;
	}
	
}
