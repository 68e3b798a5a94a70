/*
 * Checks the main screen from a fresh start through AppTest's ready(): the client ID shows
 * grouped, Send my ID hands the ID to a share chooser, and going offline hides the ID behind Not
 * ready until the network returns.
 */
package com.ixnevan.quicksupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.session.HelperFuncs;

import com.ixnevan.teamviewerlib.settings.Settings;

import org.junit.Test;

/** The main screen from the program's start. */
public class MainScreenTest extends AppTest
{
  private static String groupedId()
  {
    // Groups the ID the way the screen shows it, so the checks match the displayed label rather
    // than the raw number.
    return HelperFuncs.formatNumberGrouped(Settings.getInstance().getClientId());
  }

  @Test
  public void startShowsTheIdAndReady()
  {
    Driver d = ready();
    assertTrue(Settings.getInstance().getClientId() > 0);
    assertTrue(d.screen(), d.screen().contains("\"" + groupedId() + "\""));
    // a ten-digit ID is grouped by threes from the right
    assertEquals("1 234 567 890", HelperFuncs.formatNumberGrouped(1234567890L));
    assertTrue(d.screen(), d.screen().contains("#sendIDButton Button \"Send my ID\"\n"));
  }

  @Test
  public void sendIdStartsTheShareChooserWithTheId()
  {
    Driver d = ready();
    d.step("tap sendIDButton");
    assertTrue(d.log(), d.log().contains("android.intent.action.CHOOSER"));
    // The chooser intent in the log carries the ungrouped digits.
    assertTrue(d.log(), d.log().contains(String.valueOf(Settings.getInstance().getClientId())));
  }

  @Test
  public void offlineLeavesReadyAndComesBack()
  {
    Driver d = ready();
    String id = groupedId();
    d.step("network down");
    assertTrue(d.screen(), d.waitFor("Not ready", 3000));
    // While offline, the ID is gone from the screen.
    assertFalse(d.screen(), d.screen().contains(id));
    d.step("network up");
    assertTrue(d.screen(), d.waitFor("Ready to connect", 5000));
    assertTrue(d.screen(), d.screen().contains(id));
  }
}
