package com.ixnevan.quicksupport;

import static com.ixnevan.quicksupport.SessionTest.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** In a running session, chat both ways, access confirmations, clipboard, nudge, open-URI. */
public class InSessionTest extends AppTest
{
  private void focus(boolean has)
  {
    d.focus(has);
    d.settle(50);
    assertEquals(has, d.activity().hasWindowFocus());
  }

  /** The host clock moves on second by second, as that time passing on a device. */
  private void passSeconds(int seconds)
  {
    for (int s = 0; s < seconds; s++)
    {
      ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
      d.settle(20);
    }
  }

  @Test
  public void chatFromThePartnerShowsInTheList()
  {
    d = running("Carol");
    // the app in front has the window focus, as on a device (Robolectric's window has none)
    focus(true);
    d.step("partner chat Hello there");
    assertTrue(d.screen(), d.waitFor("#chatmess_content TextView \"Hello there\"", 3000));
    // the chat screen is in front: no chat notification
    assertNull(notification(4));
  }

  @Test
  public void chatTypedOnTheDeviceReachesThePartner()
  {
    d = running("Carol");
    d.step("type sessionfrag_chatinput Hi Carol");
    d.step("tap sessionfrag_sendbutton");
    assertTrue(partnerLog(), received(d, "TVCmdChat stream=2 {Message=\"Hi Carol\"", 3000));
    assertTrue(d.screen(), d.screen().contains("#chatmess_content TextView \"Hi Carol\""));
    assertTrue(d.screen(), d.screen().contains("#sessionfrag_chatinput EditText \"\""));
  }

  @Test
  public void emptyOrTooLongInputSendsNothing()
  {
    d = running("Carol");
    d.step("tap sessionfrag_sendbutton");
    StringBuilder longText = new StringBuilder();
    for (int i = 0; i < 10001; i++)
    {
      longText.append('x');
    }
    // Android 15 caps a single-line input without its own limit at 5000 characters; on the
    // devices the code was written for there is no cap, and the code's own limit applies
    EditText input = (EditText) d.activity().findViewById(com.ixnevan.quicksupport.samsung.R.id.sessionfrag_chatinput);
    assertEquals(1, input.getFilters().length);
    input.setFilters(new InputFilter[0]);
    d.step("type sessionfrag_chatinput " + longText);
    d.step("tap sessionfrag_sendbutton");
    d.settle(500);
    assertEquals("The message is too long.", ShadowToast.getTextOfLatestToast());
    assertFalse(partnerLog(), partnerLog().contains("TVCmdChat"));
    // the long text stays in the input
    assertTrue(d.screen().contains("#sessionfrag_chatinput EditText \"" + longText + "\""));
  }

  @Test
  public void remoteControlAllowed()
  {
    d = running("Carol");
    d.step("partner ask-remote-control");
    assertTrue(d.screen(), d.waitFor("Allow remote control?", 3000));
    assertTrue(d.screen(), d.screen().contains("Confirm access for Carol"));
    d.step("tap Allow");
    assertTrue(partnerLog(), received(d, "RSCmdAskConfirmationResponse stream=1 {WhatAccess=2, Answer=true", 3000));
    assertFalse(d.screen(), d.screen().contains("Allow remote control?"));
  }

  @Test
  public void fileTransferDenied()
  {
    d = running("Carol");
    d.step("partner ask-file-transfer");
    assertTrue(d.screen(), d.waitFor("Allow file transfer?", 3000));
    d.step("tap tvDialogInputButtonNegative");
    assertTrue(partnerLog(), received(d, "RSCmdAskConfirmationResponse stream=1 {WhatAccess=1, Answer=false", 3000));
  }

  /**
   * The dialog counts down 30 s and then gives the negative answer. The host clock is moved on
   * second by second (as 30 s passing on a device), so the test doesn't wait half a minute.
   */
  @Test
  public void accessDialogCountdownDenies()
  {
    d = running("Carol");
    d.step("partner ask-remote-control");
    assertTrue(d.screen(), d.waitFor("Deny (00:29)", 3000));
    passSeconds(15);
    assertTrue(d.screen(), d.screen().contains("Deny (00:1"));
    assertFalse(partnerLog(), partnerLog().contains("RSCmdAskConfirmationResponse"));
    passSeconds(16);
    assertTrue(partnerLog(), received(d, "RSCmdAskConfirmationResponse stream=1 {WhatAccess=2, Answer=false", 3000));
    assertFalse(d.screen(), d.screen().contains("Allow remote control?"));

    // answered by its countdown while another screen of the app is in front: gone on return
    d.step("partner ask-remote-control");
    assertTrue(d.screen(), d.waitFor("Deny (00:29)", 3000));
    d.step("start-activity ShowEventLogActivity");
    passSeconds(31);
    d.step("back");
    assertFalse(d.screen(), d.screen().contains("Allow remote control?"));
  }

  @Test
  public void clipboardTextLandsInTheDeviceClipboard()
  {
    d = running("Carol");
    d.step("partner clipboard Some text");
    assertTrue(d.screen(), d.waitFor("Clipboard content received.", 3000));
    ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("Some text", cm.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void nudgeShowsTheNotification()
  {
    d = running("Carol");
    d.step("partner nudge");
    assertTrue(d.screen(), d.waitFor("Your partner wants your attention", 3000));
    Notification n = notification(3);
    assertNotNull("no nudge notification", n);
    assertEquals("Remote support", shadowOf(n).getContentTitle().toString());
    assertEquals("Your partner wants your attention", shadowOf(n).getContentText().toString());
  }

  @Test
  public void openUriStartsTheViewIntent()
  {
    d = running("Carol");
    d.step("partner open-uri https://example.org/x");
    d.settle(500);
    d.step("wait 100");
    assertTrue(d.log(), d.log().contains("started intent: android.intent.action.VIEW data=https://example.org/x"));
  }

  @Test
  public void chatInTheBackgroundRaisesTheChatNotification()
  {
    d = running("Carol");
    // the user turns to another window: the app's window loses the focus
    focus(false);
    d.step("partner chat Are you there?");
    assertTrue(d.screen(), d.waitFor("Are you there?", 3000));
    Notification n = notification(4);
    assertNotNull("no chat notification", n);
    assertEquals("Are you there?", shadowOf(n).getContentText().toString());
  }
}
