package app.session;

import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import com.ixnevan.corelib.logging.Logging;

/**
 * The host's display system for mirroring virtual displays: a device composes its screen into
 * every virtual display that mirrors it; Robolectric draws no displays, so the host draws what the
 * launcher's own PNG shows (the activity's window) into the surface of each mirroring virtual
 * display the app's grab methods created, about ten times a second. It lives in the app's package
 * only to reach the surface the grab method gave its display.
 */
public final class ScreenMirrorHost
{
  private static final long INTERVAL_MS = 100L;
  private static long last = 0L;

  private ScreenMirrorHost()
  {
  }

  /** Called by the launcher while it idles the main thread. */
  public static void mirror(View screen)
  {
    long now = System.currentTimeMillis();
    if (now - last < INTERVAL_MS || screen == null || screen.getWidth() <= 0 || screen.getHeight() <= 0)
    {
      return;
    }
    last = now;
    // the host knows its virtual displays; only then are the app's grab methods built
    DisplayManager dm = (DisplayManager) screen.getContext().getApplicationContext().getSystemService("display");
    if (dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length == 0 && !hasVirtualDisplay(dm))
    {
      return;
    }
    for (ScreenCaptureController controller : ErrorHandlers.getScreenGrabbers())
    {
      GrabMethod method = controller.getGrabMethod();
      if (method instanceof GrabMethodVirtualDisplay)
      {
        draw((GrabMethodVirtualDisplay) method, screen);
      }
    }
  }

  private static boolean hasVirtualDisplay(DisplayManager dm)
  {
    for (Display d : dm.getDisplays())
    {
      if (d.getDisplayId() != Display.DEFAULT_DISPLAY)
      {
        return true;
      }
    }
    return false;
  }

  private static void draw(GrabMethodVirtualDisplay method, View screen)
  {
    method.lock.lock();
    try
    {
      if (method.imageReader == null)
      {
        return;
      }
      Surface surface = method.imageReader.getSurface();
      Canvas canvas = surface.lockCanvas(null);
      try
      {
        canvas.scale((float) canvas.getWidth() / screen.getWidth(), (float) canvas.getHeight() / screen.getHeight());
        screen.draw(canvas);
      }
      finally
      {
        surface.unlockCanvasAndPost(canvas);
      }
    }
    catch (RuntimeException e)
    {
      Logging.warning("ScreenMirrorHost", "cannot draw into the virtual display: " + e);
    }
    finally
    {
      method.lock.unlock();
    }
  }
}
