/*
 * Contract of a screen capture backend. It reports support, priority, timeout, description and
 * permission needs, supplies a grab method and an event injector, handles input, and has init,
 * release and destroy steps.
 */
package app.session;

public abstract interface ScreenCaptureController
{
  public abstract boolean supportsControl();

  public abstract boolean init();

  public abstract EventInjector getEventInjector();

  public abstract boolean needsPermission();

  public abstract int getPriority();

  public abstract GrabMethod getGrabMethod();

  public abstract boolean isSupported();

  public abstract long getTimeout();

  public abstract String getDescription();

  public abstract boolean release();

  public abstract void destroy();

  public abstract boolean handleInput(InputEvent2 paramInputEvent2);

  public abstract void requestPermission(ScreenPermissionListener paramScreenPermissionListener);
}
