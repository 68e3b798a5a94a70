package app.session;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's display system for virtual displays that mirror the screen: a device composes its
 * screen into the surface of every such display; Robolectric draws no displays, so the host draws
 * what the launcher's own PNG shows (the activity's window) into the surface the app's grab
 * method gave its virtual display, checked about ten times a second and drawn when it changed (a
 * compositor composes only what changed). Two of Robolectric's gaps are closed
 * here: its image readers hand out a buffer whether or not a new frame came (so a reader's
 * acquireLatestImage would never end), and its renderer writes blue, green, red where the reader's
 * format says red, green, blue. The host therefore keeps all but one of a reader's images
 * acquired, so the reader has exactly one frame to give, and draws with red and blue swapped. It
 * lives in the app's package only to reach the surface the grab method gave its display.
 */
public final class ScreenMirrorHost
{
  private static final long INTERVAL_MS = 100L;
  private static long last = 0L;
  private static final Map<ImageReader, List<Image>> held = new WeakHashMap<ImageReader, List<Image>>();
  /** What each reader was last given. */
  private static final Map<ImageReader, Bitmap> shown = new WeakHashMap<ImageReader, Bitmap>();
  private static final Paint swapRedBlue = new Paint();

  static
  {
    swapRedBlue.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
        0, 0, 1, 0, 0,
        0, 1, 0, 0, 0,
        1, 0, 0, 0, 0,
        0, 0, 0, 1, 0 })));
  }

  private ScreenMirrorHost()
  {
  }

  /** Called by the launcher while it idles the main thread, with the activity's window. */
  public static void mirror(View screen)
  {
    long now = System.currentTimeMillis();
    if (now - last < INTERVAL_MS)
    {
      return;
    }
    last = now;
    if (screen == null || screen.getWidth() <= 0 || screen.getHeight() <= 0 || !hasVirtualDisplay(screen))
    {
      return;
    }
    Bitmap frame = null;
    // the app's grab methods are built by the time a virtual display exists
    for (ScreenCaptureController controller : RcMethodRegistry.getScreenGrabbers())
    {
      GrabMethod method = controller.getGrabMethod();
      if (method instanceof GrabMethodVirtualDisplay)
      {
        if (frame == null)
        {
          frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
          screen.draw(new Canvas(frame));
        }
        draw((GrabMethodVirtualDisplay) method, frame);
      }
    }
  }

  private static boolean hasVirtualDisplay(View screen)
  {
    DisplayManager dm = (DisplayManager) screen.getContext().getApplicationContext().getSystemService("display");
    for (Display d : dm.getDisplays())
    {
      if (d.getDisplayId() != Display.DEFAULT_DISPLAY)
      {
        return true;
      }
    }
    return false;
  }

  private static void draw(GrabMethodVirtualDisplay method, Bitmap frame)
  {
    method.lock.lock();
    try
    {
      ImageReader reader = method.imageReader;
      if (reader == null)
      {
        return;
      }
      Bitmap before = shown.get(reader);
      if (before != null && before.sameAs(frame))
      {
        return;
      }
      shown.put(reader, frame);
      if (!held.containsKey(reader))
      {
        List<Image> images = new ArrayList<Image>();
        for (int i = 1; i < reader.getMaxImages(); i++)
        {
          images.add(reader.acquireNextImage());
        }
        held.put(reader, images);
      }
      Surface surface = reader.getSurface();
      Canvas canvas = surface.lockHardwareCanvas();
      try
      {
        canvas.drawBitmap(frame, null, new Rect(0, 0, reader.getWidth(), reader.getHeight()), swapRedBlue);
      }
      finally
      {
        surface.unlockCanvasAndPost(canvas);
      }
    }
    finally
    {
      method.lock.unlock();
    }
  }
}
