/*
 * Detects the orientation of the screen content from a few frames. analyzeFrame sends message 0 on
 * frame 0, samples frames 1 to 4 through JNIOrientation, and sends message 1 on frame 5 or as soon
 * as three consecutive samples agree. Agreement also sets detectedOffset, and isDetecting turns
 * false in either case.
 */
package app.session;

import android.os.Message;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingremotecontrollib.method.JNIOrientation;

public class OrientationRecognizer {
	private int frameCount = 0;
	private int lastOrientation = -1;
	private int stableCount = 0;
	private int detectedOffset = -1;

	private final MessageHandler messageHandler;

	public OrientationRecognizer() {
		messageHandler = new MessageHandler(new OverlayViewFactory());
	}

	public void analyzeFrame(int screenRotation, ImageBuffer image, int imageWidth, int imageHeight, int bytesPerRow) {
		// frame 0 sends the start message, frame 5 the done message, frames in between are analyzed
		if (frameCount <= 5) {
			if (frameCount == 5) {
				sendDoneMessage();
			}
			else if (frameCount == 0) {
				sendStartMessage();
			}
			else if (stableCount < 3) {
				int vector = JNIOrientation.getOrientation(image, imageWidth, imageHeight, bytesPerRow, 4, 8, 12, 16);
				if (vector != -1) {
					// The native result is made relative to the screen rotation: vector 3 at
					// rotation 1 gives (3 - 1 + 4) % 4 = 2.
					onOrientationSample((vector - screenRotation + 4) % 4);
				}
				else {
					Logging.c("OrientationRecognizer", "did not detect orientation");
				}
			}

			frameCount++;
		}
	}

	public boolean isDetecting() {
		return frameCount <= 5 && stableCount < 3;
	}

	public int getDetectedOffset() {
		return detectedOffset;
	}

	private void sendStartMessage() {
		Message message = messageHandler.obtainMessage(0);
		messageHandler.sendMessage(message);
	}

	private void sendDoneMessage() {
		Message message = messageHandler.obtainMessage(1);
		messageHandler.sendMessage(message);
	}

	private void onOrientationSample(int orientation) {
		if (orientation != -1) {
			if (lastOrientation == orientation) {
				stableCount++;
			}
			else {
				lastOrientation = orientation;
				stableCount = 1;
			}

			// A different value restarts the count at 1, so three equal samples in a row are
			// needed; frames 1 to 4 leave room for at most one mismatch.
			if (stableCount >= 3) {
				detectedOffset = orientation;
				Logging.b("OrientationRecognizer", "detected orientation offset: " + detectedOffset);
				sendDoneMessage();
			}
		}
		else {
			lastOrientation = -1;
			stableCount = 0;
		}
	}
}
