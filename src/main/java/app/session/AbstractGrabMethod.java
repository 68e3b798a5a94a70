package app.session;

/**
 * Adds starting with a capture config and stopping to the grab contract.
 */
public abstract class AbstractGrabMethod implements GrabMethod
{
  public abstract boolean stop();

  public abstract boolean start(CaptureConfig config);
}
