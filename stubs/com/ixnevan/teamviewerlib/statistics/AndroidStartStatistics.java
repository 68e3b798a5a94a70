// Stand-in for the start statistics the native core reports to the maker's servers. There is no
// server, so starting it only logs.
package com.ixnevan.teamviewerlib.statistics;

import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

public final class AndroidStartStatistics
{
  public static void start(Context context)
  {
    Logging.debug("AndroidStartStatistics", "start statistics not sent (no server)");
  }
}
