package app.session;

import android.os.Build;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.settings.Settings;

/**
 * Tasks run once per process start, after the preferences and the version upgrade: writes the
 * device and app description to the event log.
 */
public final class AppStartupTasks
{
  public static void run()
  {
    Logging.info("App startup", "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
        + " (API " + Build.VERSION.SDK_INT + ")");
    Logging.info("App startup", "Version: " + Settings.getInstance().getVersion());
  }
}
