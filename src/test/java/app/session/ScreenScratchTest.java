package app.session;

import static org.junit.Assert.*;

import com.ixnevan.quicksupport.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreenScratchTest
{
  @Test
  public void scratch() throws Exception
  {
    Driver d = new Driver().start();
    ScreenCaptureController c = ErrorHandlers.getScreenGrabbers().get(0);
    System.out.println("SCRATCH paused=" + c.isPaused() + " enabled=" + c.isEnabled());
    GrabMethodVirtualDisplay m = (GrabMethodVirtualDisplay) c.getGrabMethod();
    m.supportsSource(new CaptureConfig());
    System.out.println("SCRATCH reader=" + m.imageReader + " size " + m.readerSize.getWidth() + "x" + m.readerSize.getHeight() + " frame " + m.frameSize.getWidth() + "x" + m.frameSize.getHeight());
    for (int i = 0; i < 4; i++)
    {
      ScreenMirrorHost.mirror(d.activity().getWindow().getDecorView());
      d.settle(150);
      ImageBuffer b = m.getImageBuffer();
      System.out.println("SCRATCH buffer=" + b + (b == null ? "" : " " + b.getWidth() + "x" + b.getHeight() + " stride " + b.getRowStride() + " fmt " + b.getFormat() + " rect " + b.getDirtyRect()));
      if (b != null && i == 3)
      {
        java.nio.ByteBuffer bb = b.getDirectBuffer();
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(b.getWidth(), b.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        int[] px = new int[b.getWidth() * b.getHeight()];
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) { int k = y * b.getRowStride() + x * 4; px[y * b.getWidth() + x] = 0xff000000 | (bb.get(k) & 0xff) << 16 | (bb.get(k + 1) & 0xff) << 8 | (bb.get(k + 2) & 0xff); }
        bm.setPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try (java.io.FileOutputStream os = new java.io.FileOutputStream("/tmp/sharing/scratch-frame.png")) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os); }
      }
    }
    d.shot(new java.io.File("/tmp/sharing/scratch-shot.png"));
    m.isSupported();
  }
}
