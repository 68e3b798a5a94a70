package com.ixnevan.quicksupport;

import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.network.StandInPartner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * What the tests share: the app under Robolectric as the launcher runs it, a stand-in supporter
 * with a paid licence and no session left open by another test, and the steps of a session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = AppLauncher.QUALIFIERS)
public abstract class AppTest
{
  /** The test's app, if the test keeps it here: a session still open in it is hung up after. */
  protected Driver d;

  @Before
  public void hangUp()
  {
    // the tests' supporter holds a paid licence (test code alone sets it); a session another
    // test left open would keep the supporter out
    StandInPartner.licensed = true;
    StandInPartner.reset();
  }

  /** A session still open is hung up while its app is alive, so it can't reach the next test. */
  @After
  public void endSession()
  {
    if (d != null && d.started())
    {
      StandInPartner.reset();
      d.waitFor("Ready to connect", 3000);
    }
  }

  /** Every line the partner printed, one text. */
  static String partnerLog()
  {
    return String.join("\n", StandInPartner.log());
  }

  /** Waits (the app running meanwhile) until the partner printed the text. */
  static boolean partnerSaid(Driver d, String text, long millis)
  {
    return d.until(() -> partnerLog().contains(text), millis);
  }

  /** Waits (the app running meanwhile) until a command the app sent contains the text. */
  static boolean received(Driver d, String text, long millis)
  {
    return receivedLine(d, text, millis) != null;
  }

  /** The first command the app sent that contains the text, waited for; null after the time-out. */
  static String receivedLine(Driver d, String text, long millis)
  {
    d.until(() -> firstReceived(text) != null, millis);
    return firstReceived(text);
  }

  private static String firstReceived(String text)
  {
    for (String r : StandInPartner.received())
    {
      if (r.contains(text))
      {
        return r;
      }
    }
    return null;
  }

  /** The app starts and gets ready to connect. */
  static Driver ready()
  {
    Driver d = new Driver().start();
    assertTrue(d.screen(), d.waitFor("Ready to connect", 5000));
    return d;
  }

  /** The partner connects and the allow/deny dialog shows. */
  static void connect(Driver d, String name)
  {
    StandInPartner.clearLog();
    d.step("partner connect " + name);
    assertTrue(d.screen(), d.waitFor("wants to connect", 5000));
  }

  /** The user allows the connection and the app confirms the session's modules. */
  static void allow(Driver d)
  {
    d.step("tap Allow");
    assertTrue(partnerLog(), received(d, "RSCmdSubscribeModulesConfirmedResponse", 5000));
  }

  /** Connects, allows, and waits until the session runs with the chat screen in front. */
  static Driver running(String name)
  {
    Driver d = ready();
    connect(d, name);
    allow(d);
    assertTrue(d.screen(), d.waitFor("#sessionfrag_chatinput", 3000));
    return d;
  }
}
