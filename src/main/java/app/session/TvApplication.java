package app.session;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.NativeLibTvExt;
import com.ixnevan.teamviewerlib.NativeResources;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.statistics.AndroidStartStatistics;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Process-wide startup and shutdown. Subclasses supply initFrontend and shutdownFrontend; onCreate
 * calls initFrontend after preferences, native libs and logging are set up.
 */
public abstract class TvApplication extends Application
{
  private static TvApplication instance = null;
  private Locale locale = Locale.getDefault();

  protected abstract void initFrontend();
  protected abstract void shutdownFrontend();

  public static TvApplication getInstance()
  {
    // This is null until onCreate has run.
    return TvApplication.instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();

    // Load the C++ runtime library ourselves.
    try
    {
      // Any Throwable, including a link error, is printed and swallowed, so startup goes on
      // without the library.
      NativeLibraries.loadLibrary(this, "gnustl_shared");
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }

    // Set instance
    TvApplication.instance = this;

    // Set context
    AndroidContext.setContext(getApplicationContext());

    // Initialize crash logging
    CrashLogs.init(this);

    // initialise the logging first
    File baseLogPath = getFilesDir();
    // getFilesDir can return null. In that case the log path is left as it was.
    if (baseLogPath != null)
      Logging.setLogPath(baseLogPath.getAbsolutePath());

    Logging.setEnabled(true, getApplicationContext());

    Logging.info("App startup", "TeamViewer startup");

    // set the app context on notification helper
    NotificationHelper.setAppContext(getApplicationContext());

    // Initialize the application preferences
    AppPreferences.init(getApplicationContext());

    // Init platform
    initPlatform();

    // Init the native lib tv ext
    NativeLibTvExt.init();

    // Check if we already started before
    boolean firstStart = isPreferencesEmpty();
    // firstStart must be read before BUILD_VERSION is stored below. Otherwise the preferences
    // would never look empty after the first run.
    if (firstStart && LocalConstraints.getInstance().isTablet())
    {
      // Set default preferences
      // on tablets: use touch input and best fit resolution by default
      SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
      editor.putString("INPUT_METHOD", InputMethod.Touch.name());
      editor.putString("PREFERRED_RESOLUTION", ResolutionPreference.BestFit.name());
      // commit writes synchronously, so the defaults are stored before the version check reads the
      // same preferences.
      editor.commit();
    }

    // version update handling (version of 'old' preferences)
    SharedPreferences sp = AppPreferences.getPreferences();
    // A missing key reads as 0, so versioned preferences that have never been stored count as
    // older than any build.
    int lastBuildVersion = sp.getInt("BUILD_VERSION", 0);
    int currentBuildVersion = 4766;
    // An older stored version is overwritten before the upgrade runs. A stored version equal to or
    // above the current one changes nothing.
    if (lastBuildVersion < currentBuildVersion)
    {
      // store the new version before handling the update
      sp.edit().putInt("BUILD_VERSION", currentBuildVersion).apply();
      // The first start only records the version. Upgrade steps run only when an earlier stored
      // version exists, e.g. 3700 -> 4766 runs the 3846 step but not the 1969 or 3658 steps.
      if (!firstStart)
      {
        // our version is newer then the version of the previous run
        // the app has been updated
        applyVersionUpgrade(lastBuildVersion, currentBuildVersion);
      }
    }

    // Perform various startup tasks
    AppStartupTasks.run();

    MemoryLogger.getInstance().logMemoryInfo();

    Logging.info("App startup", "Network startup");

    // The return value is discarded.
    BackendFactoryAndroid.GetFrontendDispatcher();

    initFrontend();

    // The return value is discarded.
    FeatureFlags2.isSafeMode();

    // Save device MAC address to the given setting
    String mac = DeviceIdentifiers.getMacAddress();
    Settings.setClientString(OwnerType.MACHINE, ClientSetting.P_ANDROID_WLAN_MAC, mac);

    // Start the android start statistics service
    AndroidStartStatistics.start(this);
  }

  @Override
  public final void onTerminate()
  {
    // called when the application is terminated
    super.onTerminate();

    Logging.info("TVApplication", "TeamViewer shutdown");

    // Shutdown crash logging first.
    CrashLogs.shutdown();

    // Deallocate singletons
    SingletonManager.destroyInstance();

    // Shutdown frontend
    shutdownFrontend();

    // Shutdown logging
    Logging.setEnabled(false, this);
  }

  @Override
  public final void onLowMemory()
  {
    super.onLowMemory();
    Logging.warning("TVApplication", "Android reported low memory");
    int resId;
    // Any connection mode other than Meeting and RemoteControl gets the generic warning.
    switch (SessionManager.getInstance().getConnectionMode())
    {
      case Meeting:
        resId = StringResourceIds.tv_warningMessage_LowOnMemoryInMeetingSession;
        break;
      case RemoteControl:
        resId = StringResourceIds.tv_warningMessage_LowOnMemoryInRemoteControlSession;
        break;
      default:
        resId = StringResourceIds.tv_warningMessage_LowOnMemory;
        break;
    }
    NotificationHelper.showToastResource(resId);
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    Logging.info("TVApplication", "Configuration changed");

    Locale newLocale = newConfig.locale;
    // The locale is compared by value and starts as Locale.getDefault() at construction. Native
    // resources are updated only on an actual change.
    if (!newLocale.equals(locale))
    {
      // locale changed, cache the new locale
      locale = newLocale;
      NativeResources.setLocale(newLocale);
    }
  }

  /**
   * Returns false if application preferences contain data. Returns true if preferences are empty (eg. the first app start).
   */
  private boolean isPreferencesEmpty()
  {
    SharedPreferences sp = AppPreferences.getPreferences();
    Map<String, ?> all = sp.getAll();
    return all.isEmpty();
  }

  /**
   * Each step runs only if the upgrade crosses its threshold: oldVersion below it and newVersion
   * at or above it.
   */
  private void applyVersionUpgrade(int oldVersion, int newVersion)
  {
    // version update handling
    if ((oldVersion < 1969) && (newVersion >= 1969))
    {
      // finalize and close the log file to force at least one file to be rotated away
      Logging.closeLogFile();

      // update logging to start in a new file
      Logging.info("App startup", "log files rotated due update");
    }

    // When legacy login is on, the preference fields are blanked on every upgrade, not only when
    // crossing 3846.
    if (FeatureFlags.legacyLoginEnabled)
    {
      // migrate login credentials
      if ((oldVersion < 3846) && (newVersion >= 3846))
      {
        // This runs before the blanking below.
        migrateCredentials();
      }

      // remove stored credentials from preferences
      AppPreferences.getPreferences().edit().putString("PL_PASSWORD", "").putString("PL_ACCOUNTNAME", "").commit();
    }

    if (!FeatureFlags.keepDeviceIdentifiers && (oldVersion < 3658) && (newVersion >= 3658))
    {
      Logging.info("TVApplication", "Removing obsolete device identifiers.");
      Random rand = new Random();
      //We need a non zero place holder.
      int newDeviceIc = 0;
      // Loops until the value is nonzero. nextInt covers the full int range, so negative values
      // can be stored.
      do
      {
        newDeviceIc = rand.nextInt();
      }
      while(newDeviceIc == 0);

      Settings.setClientInt(OwnerType.MACHINE, ClientSetting.P_CLIENT_IC, newDeviceIc);
      // The registered client id goes back to 0 together with the new IC.
      Settings.setClientInt(OwnerType.MACHINE, ClientSetting.P_REGISTERED_CLIENT_ID, 0);
    }
  }

  /**
   * Migrates existing PL login credentials from app preferences to client
   * settings.
   */
  private void migrateCredentials()
  {
    Logging.info("TVApplication", "Version update: Migrating credentials.");
    ServiceManager services = ServiceManager.getInstance();

    // Migrate auto login state
    boolean autoLogin = AppPreferences.getPreferences().getBoolean("PL_AUTO_LOGIN", true);
    // An absent PL_AUTO_LOGIN counts as true.
    if (autoLogin)
      Settings.setBuddyInt(OwnerType.USER, BuddySetting.P_BUDDY_LOGINFLAGS, LoginOption.KeepMeSignedIn.getFlags());
    else
      Settings.setBuddyInt(OwnerType.USER, BuddySetting.P_BUDDY_LOGINFLAGS, 0);

    // Migrate account name
    final String accountName = services.getString("PL_ACCOUNTNAME", "");
    if (!HelperFuncs.isNullOrEmpty(accountName))
    {
      Settings.setBuddyString(OwnerType.USER, BuddySetting.P_BUDDY_LOGINNAME, accountName);

      // user credentials are removed from preferences after migration
      services.setString("PL_ACCOUNTNAME", "");
    }

    // Migrate token
    final String token = services.getString("PL_TOKEN", "");
    // The token is cleared from the store, but the local copy is still used by the final check
    // below.
    if (!HelperFuncs.isNullOrEmpty(token))
    {
      // user credentials are removed from preferences after migration
      services.setString("PL_TOKEN", "");
    }

    // Migrate token Id
    final String svalue = services.getString("PL_TOKEN_ID", "0");
    int tokenId = 0;
    // The default "0" is not empty, so this branch runs even when the key is absent and writes "0"
    // back.
    if (!HelperFuncs.isNullOrEmpty(svalue))
    {
      // user credentials are removed from preferences after migration
      services.setString("PL_TOKEN_ID", "0");
      try
      {
        tokenId = Integer.parseInt(svalue);
      }
      catch (NumberFormatException e)
      {
        // An unparsable id becomes 0, which fails the tokenId > 0 check below.
        tokenId = 0;
        Logging.error("TVApplication", "Failed to evaluate token Id. ");
      }
    }

    // Token and token id are stored only when all four conditions hold. Otherwise only the login
    // flags and the account name are migrated.
    if (autoLogin && (tokenId > 0) && !HelperFuncs.isNullOrEmpty(token) && !HelperFuncs.isNullOrEmpty(accountName))
    {
      Settings.setBuddyInt(OwnerType.USER, BuddySetting.P_BUDDY_LOGINTOKENID, tokenId);
      Settings.setBuddyString(OwnerType.USER, BuddySetting.P_BUDDY_LOGINTOKEN, token);
    }
  }

  private void initPlatform()
  {
    // The return value is discarded.
    FeatureFlags2.isDebugBuild();
  }
}
