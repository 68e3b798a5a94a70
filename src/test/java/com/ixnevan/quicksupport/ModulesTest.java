/*
 * Runs a whole supporter session for each check and verifies each device module's answers as
 * decoded lines in the partner's received log. session() first applies host lines that set the
 * device's state (apps, processes, Wi-Fi networks, battery, disk, Bluetooth). It then connects a
 * supporter, allows it, and waits for the module subscription answer and the chat input before any
 * request is made. StandInPartner.clearLog() between steps keeps a later received() from matching
 * an earlier answer of the same command.
 */
package com.ixnevan.quicksupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.network.StandInPartner;

import org.junit.Test;

/**
 * The device modules answer the supporter in a running session (process list, Wi-Fi
 * configuration, monitoring, apps, system logs, screenshot).
 */
public class ModulesTest extends AppTest
{
  /** Settles until the supporter received a command whose decoded line has the text. */
  private String received(String text)
  {
    // Waits up to 8000 ms; on null, the failure message lists every received line, so the mismatch
    // can be read off directly.
    String line = receivedLine(d, text, 8000);
    if (line == null)
    {
      throw new AssertionError("the supporter received no " + text + " in\n" + String.join("\n", StandInPartner.received()));
    }
    return line;
  }

  /** The host lines, then a supporter connects, the user allows, and the session runs. */
  private void session(String... hostLines)
  {
    d = new Driver().start();
    for (String line : hostLines)
    {
      // Host lines run after start but before the Ready wait, so the device state is in place
      // before the supporter connects.
      d.step(line);
    }
    assertTrue(d.screen(), d.waitFor("Ready to connect", 5000));
    d.step("partner connect Supporter");
    assertTrue(d.screen(), d.waitFor("Allow the connection?", 5000));
    d.step("tap Allow");
    // The session counts as running only once the subscription answer has arrived and the chat
    // input is on screen.
    received("RSCmdSubscribeModulesConfirmedResponse");
    assertTrue(d.screen(), d.waitFor("#sessionfrag_chatinput", 5000));
  }

  @Test
  public void processesAreListedStoppedAndTheirIconsSent()
  {
    // Mail's process 4242 has no flag and music's 4343 is marked foreground; the kills below stop
    // the first and fail on the second.
    session("app com.example.mail Mail", "process com.example.mail 4242", "process com.example.music 4343 foreground");
    d.step("partner processes");
    String list = received("RSCmdGetRunningProcessesResponse");
    assertTrue(list, list.contains("\"4242\":{") && list.contains("\"2\":\"Mail\"") && list.contains("\"4343\":{"));

    d.step("partner process-icon Mail");
    String icon = received("RSCmdGetProcessIconResponse");
    // The hex 89504e47 is the PNG signature, so the icon goes out as PNG bytes keyed by the
    // process id, not by the app name asked for.
    assertTrue(icon, icon.contains("result=1, key=\"4242\", format=2, data=bytes[") && icon.contains(" 89504e47"));

    d.step("partner kill Mail");
    String stopped = received("RSCmdStopProcessesResponse");
    assertTrue(stopped, stopped.contains("result=1, keys=[\"4242\"]"));
    assertTrue(d.screen(), d.waitFor("Process stopped: com.example.mail", 2000));
    // a foreground process survives: the module finds it still running and reports the failure
    StandInPartner.clearLog();
    d.step("partner kill com.example.music");
    // result=2 marks the failed stop of the foreground process.
    assertTrue(received("RSCmdStopProcessesResponse").contains("result=2, resultCode=0"));

    StandInPartner.clearLog();
    d.step("partner processes");
    list = received("RSCmdGetRunningProcessesResponse");
    // The stopped process is gone from the list, while the foreground one remains.
    assertFalse(list, list.contains("\"4242\""));
    assertTrue(list, list.contains("\"4343\":{"));
    // a process named apart from its package is stopped through its package
    d.step("process com.example.mail:sync 4444");
    StandInPartner.clearLog();
    d.step("partner kill 4444");
    // The reply is keyed by the pid 4444 that was asked for.
    assertTrue(received("RSCmdStopProcessesResponse").contains("result=1, keys=[\"4444\"]"));

    d.step("partner process-interval 2000");
    // The reply carries 10000 rather than the 2000 requested.
    assertTrue(received("RSCmdSetProcessUpdateIntervalResponse").contains("result=1, data=10000"));
  }

  @Test
  public void wifiNetworksAreListedAddedChangedAndRemovedButNotTheActiveOne()
  {
    session("wifi Home active", "wifi Office");
    d.step("partner wifi-list");
    String list = received("operation=101, data=");
    // Networks are listed in the order given, with field 4 counting 0 and 1; the Guest network
    // added next gets 2.
    assertTrue(list, list.contains("{\"1\":\"Home\",\"2\":23,\"4\":0},{\"1\":\"Office\",\"2\":23,\"4\":1}"));

    d.step("partner wifi-add Guest secret");
    assertTrue(received("operation=102").contains("result=1"));
    StandInPartner.clearLog();
    d.step("partner wifi-list");
    assertTrue(received("operation=101, data=").contains("{\"1\":\"Guest\",\"2\":23,\"4\":2}"));
    d.step("partner wifi-change Guest Lobby");
    assertTrue(received("operation=103").contains("result=1"));
    d.step("partner wifi-remove Home");
    // Removing the active network Home fails with result=2, and the later list still holds Home.
    assertTrue(received("operation=104").contains("result=2, resultCode=6"));

    StandInPartner.clearLog();
    d.step("partner wifi-list");
    list = received("operation=101, data=");
    // Guest, renamed to Lobby, keeps its field 4 of 2 while its field 2 changes.
    assertTrue(list, list.contains("\"Home\"") && list.contains("{\"1\":\"Lobby\",\"2\":21,\"4\":2}") && !list.contains("Guest"));
    d.step("partner wifi-remove Lobby");
    assertTrue(received("operation=104").contains("result=1"));
    assertTrue(d.screen(), d.waitFor("Wi-Fi network removed: Lobby", 2000));
  }

  @Test
  public void monitorDataReachesTheSupporterAndChangesArePushed()
  {
    session("battery 80 charging 30.5", "disk 1000 250", "bluetooth off");
    // The initial values arrive as separate entries: battery 80 as 0.8, the disk pair 1000 and 250
    // as 0.75, and Bluetooth off as false.
    received("{\"2001\":0.8}");
    received("{\"5001\":0.75}");
    received("{\"6001\":false}");
    received("{\"1001\":[");

    d.step("battery 79 discharging 31.5");
    d.step("bluetooth on");
    // Each value changed by the two host lines is pushed as its own entry.
    received("{\"2001\":0.79}");
    received("{\"2002\":false}");
    received("{\"2003\":31.5}");
    received("{\"6001\":true}");

    // the system log module follows the device log meanwhile: its lines are no monitor data
    d.step("partner logs");
    received("RSCmdGetSystemLogResponse");
    d.step("log Mail sent 1 message");
    d.settle(300);

    StandInPartner.clearLog();
    d.step("partner monitor");
    // all last values in one answer
    String all = received("{\"2001\":0.79},{\"2002\":false},{\"2003\":31.5},{\"5001\":0.75}");
    assertFalse("only monitoring types: " + all, all.contains("{\"4\":"));
  }

  @Test
  public void installedAppsReachTheSupporterAndAnUninstallGoesThroughTheUser()
  {
    session("app com.example.mail Mail", "app com.example.notes Notes");
    d.step("partner apps");
    String apps = received("RSCmdGetInstalledAppsResponse");
    assertTrue(apps, apps.contains("\"com.example.mail\":{") && apps.contains("\"1\":\"Notes\""));

    d.step("partner uninstall com.example.mail");
    // the app asks the user through the system uninstaller, who confirms
    d.step("uninstaller ok");
    // The user's confirmation yields result=1, followed by an app-state update on stream 5 listing
    // the package as removed.
    assertTrue(received("RSCmdRemoveAppResponse").contains("result=1, uuid="));
    received("RSCmdAppStateUpdate stream=5 {removed=\"{\"com.example.mail\":null}\"}");

    StandInPartner.clearLog();
    d.step("partner uninstall com.example.notes");
    d.step("uninstaller cancel");
    // A cancelled uninstall answers result=2 with resultCode 7.
    assertTrue(received("RSCmdRemoveAppResponse").contains("result=2, resultCode=7"));
  }

  @Test
  public void theDeviceLogReachesTheSupporter()
  {
    session();
    d.step("log Mail synced 12 messages");
    d.step("partner logs");
    String log = received("RSCmdGetSystemLogResponse");
    // A log line's first word becomes the prefix before the colon.
    assertTrue(log, log.contains("\"3\":\"Mail: synced 12 messages\""));

    d.step("log Mail sent 1 message");
    d.step("partner logs-update");
    log = received("RSCmdSystemLogUpdate");
    // The update carries only the line logged after the first fetch.
    assertTrue(log, log.contains("\"3\":\"Mail: sent 1 message\"") && !log.contains("synced"));
  }

  @Test
  public void aScreenshotTheUserTakesReachesTheSupporterAsJpeg()
  {
    session();
    d.step("partner screenshot");
    assertTrue(d.screen(), d.waitFor("Your partner requested a screenshot.", 2000));
    d.step("screenshot");
    String shot = received("RSCmdScreenshotResponse");
    // The bytes begin with ffd8ff, the JPEG start marker, and the image is 360 by 640.
    assertTrue(shot, shot.contains("{Format=1, Data=bytes[") && shot.contains(" ffd8ff") && shot.contains("Width=360, Height=640, Result=1"));
    assertTrue(d.screen(), d.waitFor("Screenshot sent.", 2000));
  }
}
