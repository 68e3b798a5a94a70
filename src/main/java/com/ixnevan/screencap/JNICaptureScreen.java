/*
 * Lazily created singleton that bridges to native screen-capture libraries, which are loaded once
 * in the static initializer. The loaded flag records whether both loads succeeded and gates both
 * public calls. captureScreen asks native code for the current frame's size, stride, orientation
 * and format and returns them as a Screenshot without pixel data. copyScreenshot copies the pixels
 * into the file descriptor of a FrameRequest.
 */
package com.ixnevan.screencap;

import com.ixnevan.corelib.logging.Logging;

import java.io.FileDescriptor;

import app.session.AndroidContext;
import app.session.FrameRequest;
import app.session.NativeLibraries;
import app.session.ScreenshotInfo;
import app.session.Screenshot;
import app.session.ScreenshotLibrary;

public class JNICaptureScreen {

  /**
   * Set only by the static initializer.
   */
  static private boolean loaded = false;
  static private JNICaptureScreen instance = null;

  static public boolean isLoaded() {
    return loaded;
  }

  static public JNICaptureScreen getInstance() {
    if (instance == null)
      instance = new JNICaptureScreen();
    return instance;
  }

  private JNICaptureScreen() {
  }


  private native int[] jniCaptureScreen();

  public Screenshot captureScreen() {
    if (!loaded) {
      Logging.info("JNIScreenshotProcessor", "cannot capture screen: scrcopy missing");
      return null;
    }

    // Array layout: [0] status, [1] width, [2] height, [3] stride, [4] orientation, [5] format,
    // and [6] an error code that is read only on failure.
    int[] args = jniCaptureScreen();

    // a non-zero first entry signals a failed capture
    if (args[0] != 0) {
      Logging.info("JNIScreenshotProcessor", "cannot capture screen: errorCode=" + args[6]);
      return null;
    }

    int width = args[1];
    int height = args[2];
    int stride = args[3];
    int orientation = args[4];
    int format = args[5];

    // Bytes per pixel are derived from the native format rather than reported directly.
    int ppb = ScreenshotInfo.bytesPerPixelOf(format);

    Screenshot screenshotInfo = new Screenshot(width, height, ppb, stride, orientation, format, -1);
    return screenshotInfo;
  }

  private native int jniCopyScreenshotData(
      FileDescriptor target,
      int targetLength,
      int width,
      int height,
      int bytesPerPixel,
      int stride,
      int orientation);

  /**
   * Returns 2002 when the libraries are missing and 2001 when no target descriptor is set;
   * otherwise it passes the native result through unchanged.
   */
  public int copyScreenshot(FrameRequest frameTask) {
    if (!loaded) {
      Logging.info("JNIScreenshotProcessor", "cannot copy screen: scrcopy missing");
      return 2002;
    }
    if (frameTask.target == null) {
      Logging.warning("JNIScreenshotProcessor", "Unable to copy screenshot. Destination Buffer is invalid.");
      return 2001;
    }
    return jniCopyScreenshotData(
        frameTask.target, frameTask.targetLength,
        frameTask.width, frameTask.height,
        frameTask.bytesPerPixel, frameTask.stride, frameTask.orientation);
  }

  static {
    try {
      // Any Throwable from either load, including a link error, leaves loaded false, so later
      // calls log and return early instead of reaching native methods.
      NativeLibraries.load(AndroidContext.getContext(), "scrcopy");
      NativeLibraries.load(AndroidContext.getContext(), ScreenshotLibrary.getLibraryName());
      Logging.info("JNIScreenshotProcessor", "native scrcopy library loaded");
      loaded = true;
    } catch (Throwable x) {
      Logging.error("JNIScreenshotProcessor", "could not load scrcopy library: " + x.getMessage());
      loaded = false;
    }
  }
}
