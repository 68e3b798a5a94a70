package app.session;

import android.content.Context;

import com.ixnevan.screencap.JNICaptureScreen;

/**
 * The screen capture built into the device: screenshots come from the device's screen copy
 * library (JNICaptureScreen). This method has no event injector, so it offers viewing only.
 */
public class IntegratedRcMethod extends RcMethodAbstract
{
  private final Context context;
  private GrabMethodPull grabMethod = null;

  public IntegratedRcMethod(Context context)
  {
    this.context = context;
  }

  /**
   * Qualifies only when the screen copy library is loaded.
   */
  @Override
  public boolean isPaused()
  {
    return JNICaptureScreen.isLoaded();
  }

  /**
   * Initializes the method and builds its grab method once.
   */
  @Override
  public boolean isEnabled()
  {
    super.isEnabled();
    if (grabMethod == null)
    {
      grabMethod = new ScreencapGrabMethod();
    }
    return true;
  }

  /**
   * Releases the event injector and the last image buffer.
   */
  @Override
  public boolean isCapturing()
  {
    super.isCapturing();
    if (grabMethod != null)
    {
      grabMethod.isSupported();
    }
    return true;
  }

  @Override
  public GrabMethod getGrabMethod()
  {
    return grabMethod;
  }

  /**
   * Access control bits of this kind of screen grabbing, which the license must cover (bit 2:
   * integrated capture).
   */
  @Override
  public long getTimeout()
  {
    return 2L;
  }

  @Override
  public String getDescription()
  {
    return "IntegratedRcMethod";
  }

  /**
   * Without an event injector the partner can only view.
   */
  @Override
  public boolean isAvailable()
  {
    return false;
  }

  @Override
  public boolean handleInput(InputEvent2 event)
  {
    return false;
  }

  /**
   * Pulls screenshots from the screen copy library.
   */
  static final class ScreencapGrabMethod extends GrabMethodPull
  {
    private long timestamp = 0L;

    @Override
    protected Screenshot readScreenshot()
    {
      timestamp = System.currentTimeMillis();
      return JNICaptureScreen.getInstance().captureScreen();
    }

    @Override
    protected int copyImage(FrameRequest frameRequest)
    {
      return JNICaptureScreen.getInstance().copyScreenshot(frameRequest);
    }

    @Override
    public long getTimestamp()
    {
      return timestamp;
    }
  }
}
