/*
 * Runs incoming support sessions from the partner's connect request to their end and checks the
 * commands the app sent, the screen it shows, the session notification and the main service.
 * notification reads a posted notification by id through Robolectric's shadow of the
 * NotificationManager, and indexOf finds a command in StandInPartner.received(), the partner's
 * messages in the order it got them. The tests allow a session, deny it, let the partner end it,
 * or let the user close it, and each checks the state the app returns to.
 */
package com.ixnevan.quicksupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixnevan.teamviewerlib.network.StandInPartner;
import com.ixnevan.teamviewerlib.service.MainService;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An incoming remote-support session with the stand-in partner, from connect to end. */
public class SessionTest extends AppTest
{
  static Notification notification(int id)
  {
    // Gives null when no notification with that id is posted, which the partner-ended test relies
    // on to see it gone.
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(nm).getNotification(id);
  }

  /**
   * Returns the first entry holding the command followed by a space, or ending with it, else -1;
   * the space keeps RSCmdSessionTeardown from matching an RSCmdSessionTeardownResponse entry.
   */
  static int indexOf(List<String> received, String command)
  {
    for (int i = 0; i < received.size(); i++)
    {
      if (received.get(i).contains(command + " ") || received.get(i).endsWith(command))
      {
        return i;
      }
    }
    return -1;
  }

  @Test
  public void allowedSessionRunsWithChatScreenAndNotification()
  {
    d = ready();
    connect(d, "Alice");
    assertTrue(d.screen(), d.screen().contains("Alice wants to connect to this device"));
    allow(d);
    assertTrue(d.screen(), d.waitFor("#sessionfrag_chatinput", 3000));
    assertTrue(d.screen(), d.screen().contains("#rsSessionClose"));
    // the app's key commands, in the order of the protocol
    List<String> received = StandInPartner.received();
    String[] order = { "TVCmdNegotiateVersion", "TVCmdInfoBeforeAuthentication", "TVCmdAuthenticate",
        "RSCmdRequestSessionResponse", "RSCmdDiscoverModulesResponse", "RSCmdSetupComplete",
        "RSCmdSubscribeModulesResponse", "RSCmdSubscribeModulesConfirmedResponse" };
    // Each command must sit at a higher index than the one before; starting from -1 also rejects a
    // missing command, since indexOf gives -1. For example indexes 0, 2, 5 pass, but a command at
    // 3 after one at 5 fails.
    int last = -1;
    for (String c : order)
    {
      int i = indexOf(received, c);
      assertTrue(c + " after index " + last + " in\n" + String.join("\n", received), i > last);
      last = i;
    }
    // The authentication reply must carry Authenticated=1; the denied test checks that it does
    // not.
    assertTrue(received.get(indexOf(received, "TVCmdAuthenticate")), received.get(indexOf(received, "TVCmdAuthenticate")).contains("Authenticated=1"));
    // the session notification, and the main service started in the foreground with it
    Notification n = notification(1);
    assertNotNull("no session notification", n);
    assertEquals("Remote support", shadowOf(n).getContentTitle().toString());
    assertNotNull("MainService not started", Driver.services.get(MainService.class.getName()));
    // the host runs the started service: it goes to the foreground with the session notification
    MainService service = (MainService) Driver.services.get(MainService.class.getName()).get();
    assertEquals(n, shadowOf(service).getLastForegroundNotification());
    // The service must not have stopped itself while the session runs.
    assertFalse(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void deniedSessionTellsThePartnerAndReturnsToReady()
  {
    d = ready();
    connect(d, "Bob");
    // Denying taps the dialog's negative button; the partner still gets a TVCmdAuthenticate, but
    // without Authenticated=1.
    d.step("tap tvDialogInputButtonNegative");
    assertTrue(partnerLog(), received(d, "TVCmdAuthenticate", 3000));
    String auth = StandInPartner.received().get(indexOf(StandInPartner.received(), "TVCmdAuthenticate"));
    assertFalse(auth, auth.contains("Authenticated=1"));
    assertTrue(d.screen(), d.waitFor("Ready to connect", 5000));
    assertFalse(d.screen(), d.screen().contains("wants to connect"));
    // -1 shows the app never answered a session request after the denial.
    assertEquals(-1, indexOf(StandInPartner.received(), "RSCmdRequestSessionResponse"));
  }

  @Test
  public void endedByPartnerReturnsToReadyAndTheNotificationGoes()
  {
    d = running("Carol");
    assertNotNull(notification(1));
    d.step("partner end");
    assertTrue(d.screen(), d.waitFor("Ready to connect", 5000));
    assertFalse(d.screen(), d.screen().contains("#sessionfrag_chatinput"));
    assertTrue(partnerLog(), StandInPartner.received().stream().anyMatch(s -> s.contains("RSCmdSessionTeardownResponse")));
    // the ended notice replaces the session notification, then goes after 5 s
    long end = System.currentTimeMillis() + 7000;
    while (notification(1) != null && System.currentTimeMillis() < end)
    {
      d.settle(200);
    }
    assertNull("session notification still there", notification(1));
    // the main service was stopped
    assertNull("MainService not stopped", Driver.services.get(MainService.class.getName()));
  }

  @Test
  public void endedByUserSendsTeardownAndReturnsToReady()
  {
    d = running("Dave");
    d.step("tap rsSessionClose");
    // Closing asks for confirmation first; the teardown is only expected after the positive
    // button.
    assertTrue(d.screen(), d.screen().contains("#tvDialogInputButtonPositive"));
    d.step("tap tvDialogInputButtonPositive");
    assertTrue(partnerLog(), received(d, "RSCmdSessionTeardown ", 3000));
    // indexOf with the bare name skips any Response entry, whose name is not followed by a space.
    String teardown = StandInPartner.received().get(indexOf(StandInPartner.received(), "RSCmdSessionTeardown"));
    assertTrue(teardown, teardown.contains("Reason=2"));
    assertTrue(received(d, "RSCmdSessionEnd", 3000));
    assertTrue(d.screen(), d.waitFor("Ready to connect", 5000));
  }
}
