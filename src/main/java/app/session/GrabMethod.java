/*
 * Contract of a screen grab source: image buffer, timestamp, capture mode, flags, click
 * hit-testing and density scaling.
 */
package app.session;

public abstract interface GrabMethod
{
  public abstract long getTimestamp();

  public abstract ImageBuffer getImageBuffer();

  public abstract CaptureMode getCaptureMode();

  public abstract long getFlags();

  public abstract VirtualButton getClickTarget(int paramInt1, int paramInt2);

  public abstract void setScaling(DensityScale paramDensityScale);
}
