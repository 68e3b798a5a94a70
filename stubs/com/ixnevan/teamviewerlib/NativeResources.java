// Stand-in for the native core's resource (translation) bridge: the core would switch its own
// strings to the new locale; the stand-in core has no strings of its own.
package com.ixnevan.teamviewerlib;

import com.ixnevan.corelib.logging.Logging;

import java.util.Locale;

public final class NativeResources
{
  public static void setLocale(Locale locale)
  {
    Logging.debug("NativeResources", "locale " + locale);
  }
}
