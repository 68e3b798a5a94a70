// Stand-in for the maker's native core library loader (libtvext): init "loads" the core, which
// here means creating the Java stand-in core (network.StandInCore).
package com.ixnevan.teamviewerlib;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.StandInCore;

public final class NativeLibTvExt
{
  private static boolean loaded = false;

  public static synchronized void init()
  {
    if (!loaded)
    {
      // the stand-in library behind the app's own native methods (NativeStandIn)
      NativeStandIn.load();
      StandInCore.getInstance();
      loaded = true;
      Logging.info("NativeLibTvExt", "stand-in core loaded");
    }
  }

  public static boolean isLoaded()
  {
    return loaded;
  }
}
