// Stand-in for the native core's bridge that pushes connection-level messages (connection info,
// reconnect, bandwidth reports) to the UI process. One listener at a time (the current session's
// controller); the stand-in partner delivers messages through dispatch().
package com.ixnevan.teamviewerlib.network;

import app.session.BandwidthMessage;
import app.session.ControllerListener;

public final class InterProcessGUIConnector
{
  private static volatile ControllerListener listener = null;

  private InterProcessGUIConnector()
  {
  }

  /**
   * Sets the listener; null clears it.
   */
  public static void a(ControllerListener controllerListener)
  {
    listener = controllerListener;
  }

  /**
   * Hands a message to the listener; false when none is set.
   */
  public static boolean dispatch(BandwidthMessage message)
  {
    ControllerListener current = listener;
    if (current == null)
    {
      return false;
    }
    current.onMessage(message);
    return true;
  }
}
