package app.session;

import android.os.Handler;

/**
 * Sends event codes to a handler.
 */
final class EventDispatcher
{
  private EventDispatcher()
  {
  }

  /**
   * Posts a message with the code in what and the argument in obj to the target.
   */
  static void dispatch(Handler target, int what, Object arg)
  {
    target.obtainMessage(what, arg).sendToTarget();
  }
}
