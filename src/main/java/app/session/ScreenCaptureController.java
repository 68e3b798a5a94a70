package app.session;

/**
 * A screen capture source with availability, priority, its grab method and input handling.
 */
public abstract interface ScreenCaptureController
{
  public abstract boolean isAvailable();

  public abstract boolean isEnabled();

  public abstract EventInjector getStatus();

  public abstract boolean isReady();

  public abstract int getPriority();

  public abstract GrabMethod getGrabMethod();

  public abstract boolean isPaused();

  public abstract long getTimeout();

  public abstract String getDescription();

  public abstract boolean isCapturing();

  public abstract void reset();

  public abstract boolean handleInput(InputEvent2 paramInputEvent2);

  /**
   * The listener receives the user's answer on screen-sharing permission.
   */
  public abstract void setPermissionListener(ScreenPermissionListener paramScreenPermissionListener);
}
