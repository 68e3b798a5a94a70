package app.session;

/**
 * Adds a support check and a per-config source check to the grab contract.
 */
public abstract class AbstractGrabMethod implements GrabMethod
{
  public abstract boolean isSupported();

  public abstract boolean supportsSource(CaptureConfig config);
}
