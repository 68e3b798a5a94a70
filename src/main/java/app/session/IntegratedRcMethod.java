package app.session;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.view.Surface;

import com.ixnevan.screencap.JNICaptureScreen;

/**
 * The screen capture built into the device. From API 19 on, the screen is mirrored into a
 * virtual display whose image reader delivers the frames (GrabMethodVirtualDisplay); below that,
 * screenshots come from the device's screen copy library (JNICaptureScreen). This method has no
 * event injector, so it offers viewing only.
 */
public class IntegratedRcMethod extends RcMethodAbstract
{
  private final Context context;
  private AbstractGrabMethod grabMethod = null;

  public IntegratedRcMethod(Context context)
  {
    this.context = context;
  }

  /**
   * Qualifies where the device can mirror its screen into a virtual display, or else when the
   * screen copy library is loaded.
   */
  @Override
  public boolean isSupported()
  {
    return (Build.VERSION.SDK_INT >= 19) || JNICaptureScreen.isLoaded();
  }

  /**
   * Initializes the method and builds its grab method once.
   */
  @Override
  public boolean init()
  {
    super.init();
    if (grabMethod == null)
    {
      grabMethod = (Build.VERSION.SDK_INT >= 19) ? new MirrorGrabMethod(context) : new ScreencapGrabMethod();
    }
    return true;
  }

  /**
   * Releases the event injector and stops the grab method (the virtual display and its reader, or
   * the last image buffer).
   */
  @Override
  public boolean release()
  {
    super.release();
    if (grabMethod != null)
    {
      grabMethod.stop();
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
  public boolean supportsControl()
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

  /**
   * Mirrors the screen into a virtual display; the device's own software may do so without a
   * media projection token, so capture needs no start or stop of its own.
   */
  static final class MirrorGrabMethod extends GrabMethodVirtualDisplay
  {
    private final DisplayManager displayManager;
    private VirtualDisplay virtualDisplay = null;
    private long timestamp = 0L;

    MirrorGrabMethod(Context context)
    {
      displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    @Override
    protected void createVirtualDisplay(int width, int height, int dpi, Surface surface)
    {
      virtualDisplay = displayManager.createVirtualDisplay("IntegratedRcMethod", width, height, dpi, surface,
          DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
    }

    @Override
    protected void releaseVirtualDisplay()
    {
      VirtualDisplay display = virtualDisplay;
      virtualDisplay = null;
      if (display != null)
      {
        display.release();
      }
    }

    @Override
    protected void startCapture()
    {
    }

    @Override
    protected void stopCapture()
    {
    }

    @Override
    public ImageBuffer getImageBuffer()
    {
      timestamp = System.currentTimeMillis();
      return super.getImageBuffer();
    }

    @Override
    public long getTimestamp()
    {
      return timestamp;
    }

    /**
     * Maps a click on the unscaled frame, button bar rows included.
     */
    @Override
    public VirtualButton getClickTarget(int x, int y)
    {
      ImageSize size = frameSize;
      return getClickTarget(x, y, size.getWidth(), size.getHeight());
    }
  }
}
