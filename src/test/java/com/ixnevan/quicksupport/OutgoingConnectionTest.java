/*
 * Drives the app as the caller of a listening partner: each test makes the partner listen under an
 * ID and password, starts a remote control, meeting or file-transfer connection from the host,
 * answers the password dialog through enterPassword, then checks the partner's log and the state
 * of the SessionManager singleton. All tests read one shared partner log, which the meeting test
 * clears with StandInPartner.clearLog before its second connection. The audio test instead takes
 * an incoming session and checks which of the supporter's audio streams the app subscribes.
 */
package com.ixnevan.quicksupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.SessionManager;

import com.ixnevan.teamviewerlib.network.StandInPartner;

import org.junit.Test;

/**
 * The outgoing connections another app of the maker starts through this code (remote
 * control, meeting, file transfer) and the audio controller.
 */
public class OutgoingConnectionTest extends AppTest
{
  private static final String PASSWORD_DIALOG = "Please enter the password:";

  /**
   * Fails with the current screen as message if the dialog is not up within 5000 ms, so the
   * password is only typed and confirmed once the dialog shows.
   */
  private static void enterPassword(Driver d, String password)
  {
    assertTrue(d.screen(), d.waitFor(PASSWORD_DIALOG, 5000));
    d.step("type passInputText " + password);
    d.step("tap passInputButtonOk");
  }

  @Test
  public void remoteControlLogsInWithThePasswordOfTheDialogAndLeavesNoSessionRunning()
  {
    Driver d = ready();
    // Listens as ID 311000001 with password secret42; the third word comes back as DisplayName in
    // the partner log checked below.
    d.step("partner listen 311000001 secret42 Office-PC");
    d.step("host connect-out 311000001");
    enterPassword(d, "secret42");
    // The partner's whole log is the failure message, so a failed login shows every step the
    // partner saw.
    assertTrue(partnerLog(), partnerSaid(d, "password right (attempt 1)", 5000));
    assertTrue(partnerSaid(d, "closed", 5000));
    String log = partnerLog();
    assertTrue(log, log.contains("DisplayName=\"Office-PC\""));
    assertTrue(log, log.contains("ConnType=1"));
    assertTrue(log, log.contains("TVCmdAuthenticate {Authenticated=1}"));
    // the app has no session for remote control: the controller closes and no session stays
    // running, so the next connection is taken
    d.settle(500);
    assertFalse(SessionManager.getInstance().isSessionRunning());
    assertFalse(SessionManager.getInstance().isConnecting());
    assertTrue(d.screen(), d.screen().contains("Ready to connect"));
    assertFalse(d.screen(), d.screen().contains(PASSWORD_DIALOG));
  }

  @Test
  public void aWrongPasswordIsAskedAgainAndAfterTheLastRetryRefused()
  {
    Driver d = ready();
    d.step("partner listen 311000002 secret42");
    d.step("host connect-out 311000002");
    enterPassword(d, "guess1");
    assertTrue(d.screen(), d.waitFor("Authentication failed. Please try again.", 5000));
    assertTrue(partnerSaid(d, "password wrong (attempt 1), asking again", 1000));
    // Dismissing the retry notice with its negative button must bring the password dialog back,
    // since the next enterPassword waits for it.
    d.step("tap tvDialogInputButtonNegative");
    enterPassword(d, "guess2");
    assertTrue(d.screen(), d.waitFor("Authentication failed. Please try again.", 5000));
    d.step("tap tvDialogInputButtonNegative");
    // Attempts 1 and 2 get a retry; on attempt 3 the partner refuses, so there is no retry notice
    // to wait for and the test waits for the refusal and close instead.
    enterPassword(d, "guess3");
    assertTrue(partnerSaid(d, "password wrong (attempt 3), refused", 5000));
    assertTrue(partnerSaid(d, "closed", 5000));
    d.settle(300);
    // The refusal reaches the user only as a toast in the driver's log, checked after a 300 ms
    // settle.
    assertTrue(d.log(), d.log().contains("[toast] Authentication was rejected."));
    assertFalse(SessionManager.getInstance().isSessionRunning());
  }

  @Test
  public void meetingAndFileTransferLoginsTellTheirKindAndEndWithoutASession()
  {
    Driver d = ready();
    d.step("partner listen m311003 meet99 Team-Meeting");
    d.step("host meeting m311003");
    enterPassword(d, "meet99");
    assertTrue(partnerSaid(d, "closed", 5000));
    String log = partnerLog();
    assertTrue(log, log.contains("Meeting connect to m311003"));
    assertTrue(log, log.contains("meeting user \""));
    // leaving the meeting: the controller removes its participant before it closes
    assertTrue(log, log.contains("partner <- MeetingCommand"));

    // Clearing the log keeps the meeting's entries, among them its closed line, from meeting the
    // file-transfer waits and checks below.
    StandInPartner.clearLog();
    d.step("partner listen 311000004 files7 File-Server");
    d.step("host files-out 311000004");
    enterPassword(d, "files7");
    assertTrue(partnerSaid(d, "closed", 5000));
    log = partnerLog();
    assertTrue(log, log.contains("Filetransfer connect to 311000004"));
    assertTrue(log, log.contains("connection type Filetransfer"));
    assertTrue(log, log.contains("password right (attempt 1)"));
    assertFalse(SessionManager.getInstance().isSessionRunning());
  }

  @Test
  public void audioSubscribesTheSupportersRemoteAudioControlStream()
  {
    Driver d = ready();
    d.step("partner connect Supporter");
    assertTrue(d.screen(), d.waitFor("Allow", 5000));
    d.step("tap tvDialogInputButtonPositive");
    // Audio is switched on only once the session runs; the partner then lists its audio streams
    // and waits for the subscription of stream 100.
    assertTrue(partnerSaid(d, "runs", 5000));
    d.step("host audio on");
    d.step("partner audio-streams");
    assertTrue(partnerSaid(d, "(100)", 2000));
    d.settle(300);
    String log = partnerLog();
    // (?s) lets .* cross lines while [^\n]* keeps the stream number on the same line as app
    // subscribed; for example a line ending (101) after one ending (100) would fail the check
    // below.
    assertTrue(log, log.matches("(?s).*app subscribed[^\n]*\\(100\\).*"));
    // no remote-audio source exists to play the data stream, so it stays unsubscribed
    assertFalse(log, log.matches("(?s).*app subscribed[^\n]*\\(101\\).*"));
    d.step("partner end");
    // Waits for the teardown response so the session is over before the test returns.
    assertTrue(partnerSaid(d, "RSCmdSessionTeardownResponse", 5000));
  }
}
