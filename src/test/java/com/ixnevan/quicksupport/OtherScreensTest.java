package com.ixnevan.quicksupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.session.AppPreferences;
import app.session.ClientSetting;
import app.session.CrashLogs;
import app.session.HelperFuncs;
import app.session.InstantSupportController;
import app.session.OwnerType;
import app.session.ServerSetting;
import app.session.TestConfig;

import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.teamviewerlib.NativeStandIn;
import com.ixnevan.teamviewerlib.network.StandInPartner;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The other screens and dialogs, each from the app's start. */
public class OtherScreensTest extends AppTest
{
  /** Starts the app and closes the flavour dialog this (non-Samsung) device shows first. */
  private static Driver started()
  {
    Driver d = ready();
    // Back dismisses the add-on dialog; the next assertion then fails if any other dialog is still
    // open.
    if (d.screen().contains("Add-on available"))
    {
      d.step("back");
    }
    assertFalse(d.screen(), d.screen().contains("[dialog]"));
    return d;
  }

  /** An instant-support code still held (a failed test) would open every later start. */
  @After
  public void giveUpTheSessionCode()
  {
    String code = InstantSupportController.getSessionCode();
    if (code != null)
    {
      // Opens a session on the held code just to stop it; a null code means nothing is held and
      // nothing is done.
      InstantSupportController.createSession(RuntimeEnvironment.getApplication(), code).stop();
    }
  }

  @Test
  public void advancedOptionsShowVersionAndIdAndKeepTheUdpSwitch()
  {
    Driver d = started();
    d.step("menu menuAdvanced");
    String s = d.screen();
    // The version passes through transformText, as the screen shows it.
    assertTrue(s, s.contains("\"" + HelperFuncs.transformText(Settings.getInstance().getVersion()) + "\""));
    assertTrue(s, s.contains("\"" + HelperFuncs.formatNumberGrouped(Settings.getInstance().getClientId()) + "\""));
    assertTrue(s, s.contains("#cb_pref_text TextView \"Copyright\"") && s.contains("\"Event log\""));
    // The expected checkbox state is read from Settings before the tap, so the check holds
    // whichever value is stored; the tap must invert exactly that value.
    boolean udp = Settings.getBoolean(OwnerType.CLIENT, ServerSetting.P_USE_UDP);
    assertTrue(s, s.contains("#clientoptions_cb CheckBox \"\" (" + (udp ? "on" : "off") + ")"));

    d.step("tap Enable UDP");
    assertEquals(!udp, Settings.getBoolean(OwnerType.CLIENT, ServerSetting.P_USE_UDP));
    d.step("back");
    assertTrue(d.screen(), d.screen().contains("\"Send my ID\""));
    d.step("menu menuAdvanced");
    // Leaving and reopening the options shows the inverted state.
    assertTrue(d.screen(), d.screen().contains("#clientoptions_cb CheckBox \"\" (" + (!udp ? "on" : "off") + ")"));

    // the event log row opens the log with this run's lines
    d.step("tap Event log");
    // The settings change made by the tap appears as a line in the event log.
    assertTrue(d.screen(), d.screen().contains("Settings: set CLIENT/useUDP"));
    d.step("back");
    d.step("back");
    assertTrue(d.screen(), d.screen().contains("\"Send my ID\""));
  }

  @Test
  public void eventLogActivityRefreshesMailsAndClears() throws Exception
  {
    Driver d = started();
    d.step("start-activity ShowEventLogActivity");
    assertTrue(d.screen(), d.screen().contains("activityStarted com.ixnevan.commonresourcelib.activity.ShowEventLogActivity"));

    com.ixnevan.corelib.logging.Logging.info("EventLogTest", "written after the page loaded");
    // A line logged after the page opened is not shown until Refresh.
    assertFalse(d.screen(), d.screen().contains("written after the page loaded"));
    d.step("tap Refresh");
    assertTrue(d.screen(), d.screen().contains("EventLogTest: written after the page loaded"));

    d.step("tap Send");
    assertTrue(d.log(), d.log().contains("started intent: android.intent.action.SEND"));
    // Send shares a zip that holds TVLog.html.
    assertTrue(d.log(), d.log().contains("files.zip [zip: TVLog.html "));

    d.step("tap Clear log");
    assertTrue(d.screen(), d.screen().contains("Do you want to clear the event log?"));
    d.step("tap OK");
    // After the clear is confirmed, the log file shows 0 lines.
    assertTrue(d.screen(), d.screen().contains("TVLog.html (0 lines)"));
    d.step("back");
    assertTrue(d.screen(), d.screen().contains("\"Send my ID\""));
  }

  @Test
  public void copyrightShowsItsTextWhole() throws Exception
  {
    Driver d = started();
    d.step("menu menuAdvanced");
    d.step("tap Copyright");
    String text;
    // The raw resource is read whole as UTF-8 and must appear as a single TextView text, so any
    // truncation fails the check.
    try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.copyright_quicksupport))
    {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    assertTrue(d.screen(), d.screen().contains("#copyright_textview TextView \"" + text + "\""));
  }

  @Test
  public void crashIsRecordedAndOfferedByMailOnTheNextStart() throws Exception
  {
    Driver d = started();
    SharedPreferences p = AppPreferences.getPreferences();
    // The count is read before the crash, so the later increment check holds whatever earlier runs
    // stored.
    int count = p.getInt("CRASH_COUNT", 0);
    d.step("crash it broke");
    assertTrue(p.getBoolean("CRASH_OCCURED", false));
    List<File> logs = CrashLogs.getCrashLogs();
    // Exactly one crash log exists at this point, and it names the thrown exception and its
    // message.
    assertEquals(1, logs.size());
    assertTrue(new String(Files.readAllBytes(logs.get(0).toPath()), StandardCharsets.UTF_8)
        .contains("java.lang.IllegalStateException: it broke"));

    d.step("restart");
    // On restart the crash dialog appears, the crash flag is cleared and the count rises by
    // exactly one.
    assertTrue(d.screen(), d.screen().contains("The app has crashed"));
    assertFalse(p.getBoolean("CRASH_OCCURED", false));
    assertEquals(count + 1, p.getInt("CRASH_COUNT", 0));
    d.step("tap Send");
    assertTrue(d.log(), d.log().contains("SUBJECT=Crash log"));
    // The mail attaches the crash log file by its name.
    assertTrue(d.log(), d.log().contains(logs.get(0).getName() + " "));

    // with no mail app the user gets a toast
    d.step("apps none");
    d.step("crash again");
    d.step("restart");
    d.step("tap Send");
    assertTrue(d.log(), d.log().contains("[toast] No email application found."));
    // Restores the installed apps, so later steps find a mail app again.
    d.step("apps all");
  }

  @Test
  public void instantSupportLinkRegistersTheCodeAndTheSupporterJoinsIt()
  {
    Driver d = started();
    d.step("start-link https://get.example.com/s?sid=s12-345-6789");
    d.step("back");
    // The sid s12-345-6789 fills the session field as written and registers as the number
    // 123456789, its digits without the letter and dashes.
    assertTrue(d.screen(), d.screen().contains("#mainSessionId TVLabelEditText \"s12-345-6789\""));
    assertTrue(d.screen(), d.waitFor("#isconnect_state ConnectionStateView \"Ready to connect\"", 3000));
    assertTrue(NativeStandIn.getRegisteredSessionCodes().contains(123456789));

    StandInPartner.clearLog();
    d.step("partner connect-code");
    assertTrue(d.screen(), d.waitFor("Supporter wants to connect to this device.", 3000));
    d.step("tap Allow");
    assertTrue(d.screen(), d.waitFor("#rsSessionClose", 5000));
    assertTrue(partnerLog().contains("the user allowed the connection"));
    d.step("menu rsSessionClose");
    // Confirming the close ends the session and returns to the instant-support screen with its
    // cancel button.
    d.step("tap tvDialogInputButtonPositive");
    assertTrue(d.screen(), d.waitFor("#isconnect_cancel", 3000));

    d.step("tap isconnect_cancel");
    assertTrue(d.screen(), d.screen().contains("\"Send my ID\""));
    d.settle(300);
    // After cancel and a settle, the code is no longer registered.
    assertFalse(NativeStandIn.getRegisteredSessionCodes().contains(123456789));

    // a code the servers don't know
    d.step("start-link https://get.example.com/s?sid=s01-234-567");
    // The unknown code s01-234-567 gets a toast, and the main screen stays.
    assertTrue(d.log(), d.log().contains("[toast] Unknown session code."));
    assertTrue(d.screen(), d.screen().contains("\"Send my ID\""));
  }

  /**
   * The licence check: the stand-in supporter holds no licence by default; connecting to the ID
   * or to a session code, it gets the licence message, no session starts and no dialog is left.
   */
  @Test
  public void unlicensedSupporterIsRefusedAtTheLicenceCheck()
  {
    StandInPartner.licensed = false;
    Driver d = started();
    d.step("partner connect");
    assertRefused(d, "#mainConnectonState ConnectionStateView \"Ready to connect\"");

    // Opening the link puts the code on screen; the refused connect must leave it there.
    d.step("start-link https://get.example.com/s?sid=s12-345-6789");
    d.step("back");
    StandInPartner.clearLog();
    d.step("partner connect-code");
    assertRefused(d, "#isconnect_state ConnectionStateView \"Ready to connect\"");
    assertTrue(d.screen(), d.screen().contains("#mainSessionId TVLabelEditText \"s12-345-6789\""));
  }

  private static void assertRefused(Driver d, String state)
  {
    assertTrue(partnerLog(), received(d, "IncomingDenied=11", 3000));
    // A wait of 0 checks the already-received lines without settling further.
    assertTrue(String.join("\n", StandInPartner.received()), received(d, "The partner needs a license for mobile device support.", 0));
    d.settle(1000);
    assertTrue(d.screen(), d.screen().contains(state));
    assertFalse(d.screen(), d.screen().contains("[dialog]"));
    // indexOf returning -1 means no session request answer was sent at all.
    assertEquals(-1, SessionTest.indexOf(StandInPartner.received(), "RSCmdRequestSessionResponse"));
  }

  @Test
  public void flavourDialogButtonsDoWhatTheirActionsSay()
  {
    // Built without started(), so the add-on dialog stays open for these checks.
    Driver d = new Driver().start();
    assertTrue(d.screen(), d.screen().contains("Add-on available"));
    d.step("tap Download directly");
    assertTrue(d.log(), d.log().contains("started intent: android.intent.action.VIEW data=http://example.com/quicksupport/download"));
    // The direct download opens a VIEW intent and records DISPLAY_DIRECT_LINK as true.
    assertTrue(AppPreferences.getPreferences().getBoolean("DISPLAY_DIRECT_LINK", false));

    d.step("apps store");
    d.step("restart");
    // With the store app present after the restart, the dialog offers Open store instead.
    d.step("tap Open store");
    assertTrue(d.log(), d.log().contains("data=market://details?id=com.ixnevan.quicksupport.market"));

    // dismissed, it stays away
    d.step("restart");
    d.step("back");
    // Dismissing with back stores DISPLAY_FLAVORS_DIALOG as false; returning from another screen
    // does not bring the dialog back.
    assertFalse(AppPreferences.getPreferences().getBoolean("DISPLAY_FLAVORS_DIALOG", true));
    d.step("start-activity ShowEventLogActivity");
    d.step("back");
    assertFalse(d.screen(), d.screen().contains("Add-on available"));
  }

  @Test
  public void onSamsungAnotherFlavourIsOfferedForUninstall()
  {
    // The manufacturer is set before start, so no add-on dialog appears.
    ShadowBuild.setManufacturer("samsung");
    Driver d = new Driver().start();
    assertFalse(d.screen(), d.screen().contains("Add-on available"));
    d.step("install com.ixnevan.quicksupport.market");
    d.step("install com.ixnevan.quicksupport.samsungapps");
    d.step("restart");
    assertTrue(d.screen(), d.screen().contains("Other version installed"));
    d.step("tap Uninstall");
    // With both other packages installed, one Uninstall tap starts an uninstall intent for each.
    assertTrue(d.log(), d.log().contains("android.intent.action.UNINSTALL_PACKAGE data=package:com.ixnevan.quicksupport.samsungapps"));
    assertTrue(d.log(), d.log().contains("android.intent.action.UNINSTALL_PACKAGE data=package:com.ixnevan.quicksupport.market"));
  }

  @Test
  public void lowMemoryToastAndLocaleReachTheCore()
  {
    Driver d = started();
    d.step("low-memory");
    // The low-memory signal shows a toast in the log.
    assertTrue(d.log(), d.log().contains("[toast] The device is low on memory."));
    d.step("locale de");
    d.step("start-activity ShowEventLogActivity");
    d.step("tap Refresh");
    // The locale change reaches the core, which shows it as an event-log line after Refresh.
    assertTrue(d.screen(), d.screen().contains("NativeResources: locale de"));
  }

  @Test
  public void testConfigSetsWhatItsFileNames() throws Exception
  {
    Driver d = started();
    // Writes the configuration file with three keys before it is read.
    File file = Driver.putFile("TeamViewer/customsettings.cfg",
        "usetestmaster=true\ntestmasterurl=master.example.com\ncustomrouter=router.example.com\n");
    // read as the app reads it when it starts (SingletonManager), once per process
    Constructor<TestConfig> c = TestConfig.class.getDeclaredConstructor();
    // The constructor is private, so reflection with setAccessible lets the file be read again
    // within this process.
    c.setAccessible(true);
    c.newInstance();
    assertTrue(Settings.getBoolean(OwnerType.MACHINE, ClientSetting.P_USE_TESTMASTER_KEYS));
    assertTrue(Settings.getBoolean(OwnerType.MACHINE, ClientSetting.P_USES_CUSTOM_SERVER));
    assertEquals("master.example.com", Settings.getString(OwnerType.MACHINE, ClientSetting.P_CUSTOM_SERVER));
    assertEquals("router.example.com", Settings.getString(OwnerType.MACHINE, ServerSetting.P_CUSTOM_ROUTER));

    // without the file the defaults come back
    assertTrue(file.delete());
    // After the file is deleted, a new read resets the keys to their defaults.
    c.newInstance();
    assertFalse(Settings.getBoolean(OwnerType.MACHINE, ClientSetting.P_USE_TESTMASTER_KEYS));
    assertEquals("", Settings.getString(OwnerType.MACHINE, ServerSetting.P_CUSTOM_ROUTER));
  }
}
