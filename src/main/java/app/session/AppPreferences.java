package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's default shared preferences. init must run before the first get;
 * getInstance and getPreferences are the same.
 */
public final class AppPreferences
{
  private static SharedPreferences preferences = null;

  public static void init(Context context)
  {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static SharedPreferences getPreferences()
  {
    return preferences;
  }

  public static SharedPreferences getInstance()
  {
    return preferences;
  }
}
