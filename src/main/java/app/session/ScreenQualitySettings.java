package app.session;

/**
 * Picture settings the partner asks the screen sender for: capture mode, colour depth and quality
 * (as indices for the native encoder), move detection and whether scaling is allowed.
 */
public class ScreenQualitySettings
{
  public final CaptureMode captureMode;
  public final int bitsPerPixel;
  public final int quality;
  public final boolean moveDetection;
  public final boolean scalingAllowed;

  public ScreenQualitySettings(CaptureMode captureMode, int bitsPerPixel, int quality,
      boolean moveDetection, boolean scalingAllowed)
  {
    this.captureMode = captureMode;
    this.bitsPerPixel = bitsPerPixel;
    this.quality = quality;
    this.moveDetection = moveDetection;
    this.scalingAllowed = scalingAllowed;
  }
}
