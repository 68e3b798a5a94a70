package app.session;

import android.os.Handler;

/**
 * Holds the handler that ControlTaskZero and ControlTaskTwo send their event codes to.
 */
class SessionHost
{
  Handler eventTarget;
}
