/*
 * Checks the screen frames the app sends to a connected partner: sharing() brings up an allowed
 * session, subscribes the screen module and waits for more than two frames, and end() closes the
 * session and waits for the main screen. The tests compare a saved partner frame pixel by pixel
 * with a screenshot, follow the frame count of StandInPartnerScreen and the capture threads
 * through unsubscribe, resubscribe and session end, and read the quality fields of the last frame
 * after the partner changes its quality level.
 */
package com.ixnevan.quicksupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnevan.teamviewerlib.NativeStandIn;
import com.ixnevan.teamviewerlib.network.StandInPartnerScreen;

import java.io.File;

import org.junit.Test;

/** The partner sees the device's screen. */
public class ScreenSharingTest extends AppTest
{
  /** A running session whose supporter receives screen frames. */
  private static Driver sharing()
  {
    Driver d = ready();
    d.step("partner connect Supporter");
    assertTrue(d.screen(), d.waitFor("Allow the connection?", 3000));
    d.step("tap Allow");
    assertTrue(partnerSaid(d, "runs", 5000));
    // Counting from before the subscription makes the wait below need three new frames; for
    // example from 5 the count must reach 8.
    int before = StandInPartnerScreen.frames();
    d.step("partner screen");
    assertTrue(partnerSaid(d, "RSCmdSubscribeModulesConfirmedResponse stream=1 {ModuleTypes=[1], ModuleStates=[8]}", 3000));
    assertTrue(d.until(() -> StandInPartnerScreen.frames() > before + 2, 5000));
    return d;
  }

  /** Ends the session and waits until the app is back on its main screen. */
  private static void end(Driver d)
  {
    d.step("partner end");
    assertTrue(partnerSaid(d, "closed", 5000));
    assertTrue(d.screen(), d.waitFor("Send my ID", 5000));
    d.settle(300);
  }

  /**
   * Looks threads up by name across the whole JVM, so a capture thread left by any earlier session
   * in the same process also counts as alive.
   */
  private static boolean grabThreadsAlive()
  {
    for (Thread t : Thread.getAllStackTraces().keySet())
    {
      if (t.isAlive() && (t.getName().equals("ScreenUpdateSender") || t.getName().equals("ImageReaderHandlerThread")))
      {
        return true;
      }
    }
    return false;
  }

  @Test
  public void partnerSeesTheScreenTheLauncherShows() throws Exception
  {
    Driver d = sharing();
    File partner = File.createTempFile("screen-partner", ".png");
    File launcher = File.createTempFile("screen-launcher", ".png");
    d.step("partner screen-png " + partner.getPath());
    assertTrue(partnerSaid(d, "screen-png: " + partner.getPath(), 3000));
    d.shot(launcher);
    Bitmap seen = BitmapFactory.decodeFile(partner.getPath());
    Bitmap shown = BitmapFactory.decodeFile(launcher.getPath());
    // the frame is the screen with the app's virtual button bar beneath it
    assertEquals(shown.getWidth(), seen.getWidth());
    assertTrue(seen.getHeight() >= shown.getHeight());
    long difference = 0;
    int distinct = 0;
    int first = shown.getPixel(0, 0);
    // Only the screenshot's rows are compared, from the top, so rows the frame has beyond them are
    // ignored.
    for (int y = 0; y < shown.getHeight(); y++)
    {
      for (int x = 0; x < shown.getWidth(); x++)
      {
        int a = shown.getPixel(x, y);
        int b = seen.getPixel(x, y);
        // Sums absolute red, green and blue differences, ignoring alpha; for example 0xFF102030
        // against 0xFF122C30 adds 2 + 12 + 0 = 14.
        difference += Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF))
            + Math.abs((a & 0xFF) - (b & 0xFF));
        // Counts pixels unlike the top-left one; more than ten rows' worth rules out a blank
        // screenshot that any blank frame would match.
        distinct += a != first ? 1 : 0;
      }
    }
    assertTrue("the screen is not blank", distinct > shown.getWidth() * 10);
    // Averages over every pixel and all three channels; on a 1080 by 1920 screen the summed
    // difference must stay under 1080 * 1920 * 3 * 4 = 24,883,200.
    double mean = (double) difference / (shown.getWidth() * shown.getHeight() * 3);
    assertTrue("mean difference per channel " + mean, mean < 4);
    end(d);
  }

  @Test
  public void framesStopWithScreenStopAndWithTheSessionsEnd()
  {
    Driver d = sharing();
    assertTrue(grabThreadsAlive());
    d.step("partner screen-stop");
    assertTrue(partnerSaid(d, "RSCmdUnsubscribeModulesResponse stream=1 {ModuleTypes=[1]}", 3000));
    // Checked right after the unsubscribe response, so both capture threads must have ended by the
    // time that answer reaches the partner.
    assertFalse(grabThreadsAlive());
    int stopped = StandInPartnerScreen.frames();
    // No new frame in 600 ms shows the frames stopped rather than slowed.
    d.settle(600);
    assertEquals(stopped, StandInPartnerScreen.frames());

    // subscribed again, the screen is shared until the session ends
    d.step("partner screen");
    assertTrue(d.until(() -> StandInPartnerScreen.frames() > stopped + 2, 5000));
    end(d);
    assertFalse(grabThreadsAlive());
    int ended = StandInPartnerScreen.frames();
    d.settle(600);
    assertEquals(ended, StandInPartnerScreen.frames());
  }

  @Test
  public void partnersQualityLevelSetsWhatTheFramesCarry()
  {
    Driver d = sharing();
    d.step("partner quality Quality");
    // Polls because frames taken before the change can still arrive with the old values; Quality
    // must yield 16 bits and quality 100 as PNG, Speed 8 bits and quality 80 as JPEG.
    assertTrue(d.until(() -> StandInPartnerScreen.lastFrame().quality == 100, 3000));
    NativeStandIn.Frame best = StandInPartnerScreen.lastFrame();
    assertEquals(16, best.bitsPerPixel);
    assertEquals("image/png", best.mimeType);

    d.step("partner quality Speed");
    assertTrue(d.until(() -> StandInPartnerScreen.lastFrame().quality == 80, 3000));
    NativeStandIn.Frame fast = StandInPartnerScreen.lastFrame();
    assertEquals(8, fast.bitsPerPixel);
    assertEquals("image/jpeg", fast.mimeType);
    end(d);
  }
}
