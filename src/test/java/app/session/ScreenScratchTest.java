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
  public void scratch()
  {
    Driver d = new Driver().start();
    ScreenCaptureController c = ErrorHandlers.getScreenGrabbers().get(0);
    System.out.println("SCRATCH paused=" + c.isPaused() + " enabled=" + c.isEnabled());
    GrabMethodVirtualDisplay m = (GrabMethodVirtualDisplay) c.getGrabMethod();
    m.supportsSource(new CaptureConfig());
    System.out.println("SCRATCH reader=" + m.imageReader + " size " + m.readerSize.getWidth() + "x" + m.readerSize.getHeight() + " frame " + m.frameSize.getWidth() + "x" + m.frameSize.getHeight());
    for (int i = 0; i < 5; i++)
    {
      ScreenMirrorHost.mirror(d.activity().getWindow().getDecorView());
      d.settle(150);
      ImageBuffer b = m.getImageBuffer();
      System.out.println("SCRATCH buffer=" + b + (b == null ? "" : " " + b.getWidth() + "x" + b.getHeight() + " stride " + b.getRowStride() + " fmt " + b.getFormat() + " rect " + b.getDirtyRect()));
      if (b != null)
      {
        java.nio.ByteBuffer bb = b.getDirectBuffer();
        int sum = 0;
        for (int k = 0; k < bb.capacity(); k += 97) sum += bb.get(k) & 0xff;
        System.out.println("SCRATCH sum " + sum);
      }
    }
    m.isSupported();
  }
}
