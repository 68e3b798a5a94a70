/*
 * parse matches the localized strings for DontChange and BestFit or any constant name, while
 * Custom matches only by name. The empty string and any unknown value give DontChange, the latter
 * also logging a warning.
 */
package app.session;

import android.content.res.Resources;

import com.ixnevan.corelib.logging.Logging;

public enum ResolutionPreference
{
  DontChange,
  BestFit,
  Custom;

  public static final ResolutionPreference parse(String value)
  {
    Resources resources = AndroidContext.getResources();
    if ((value.equals(resources.getString(StringIds3.tv_options_PreferredResolutionDontChange))) || (value.equals(DontChange.name())))
      return DontChange;
    if ((value.equals(resources.getString(StringIds3.tv_options_PreferredResolutionBestFit))) || (value.equals(BestFit.name())))
      return BestFit;
    if (value.equals(Custom.name()))
      return Custom;
    if (value.equals(""))
      return DontChange;
    Logging.warning("EPreferredResolution", "Unknown string!! " + value);
    return DontChange;
  }
}
