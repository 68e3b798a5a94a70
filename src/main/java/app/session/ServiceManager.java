package app.session;

import android.content.SharedPreferences;

import com.ixnevan.corelib.logging.Logging;

/**
 * Access to the values the app keeps in its preferences (e.g. the legacy partner list
 * credentials PL_ACCOUNTNAME, PL_TOKEN, PL_TOKEN_ID). SingletonManager starts and stops it;
 * getInstance creates it on demand when used before start.
 */
public final class ServiceManager
{
  private static ServiceManager instance = null;

  private ServiceManager()
  {
  }

  public static synchronized ServiceManager getInstance()
  {
    if (instance == null)
    {
      instance = new ServiceManager();
    }
    return instance;
  }

  public static void start()
  {
    Logging.debug("ServiceManager", "start");
    getInstance();
  }

  public static synchronized void stop()
  {
    Logging.debug("ServiceManager", "stop");
    instance = null;
  }

  public String getString(String key, String defaultValue)
  {
    SharedPreferences preferences = AppPreferences.getPreferences();
    return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
  }

  public void setString(String key, String value)
  {
    SharedPreferences preferences = AppPreferences.getPreferences();
    if (preferences != null)
    {
      preferences.edit().putString(key, value).commit();
    }
  }
}
