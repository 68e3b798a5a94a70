/*
 * Runs when the teardownTimeoutTimer armed in start() fires. If the session is still in setup, it
 * records network as the end reason and forces teardown; otherwise it does nothing.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class SetupTimeout
  implements Runnable
{
  final SessionIncomingRemoteSupport session;
  
  SetupTimeout(SessionIncomingRemoteSupport inSession)
  {
    session = inSession;
  }
  
  @Override
  public void run()
  {
    if (session.state == SessionState.setup)
    {
      Logging.warning("SessionIncomingRemoteSupport", "Setup timed out.");
      session.setTeardownReason(SessionEndReason.network);
      session.forceTeardown();
    }
  }
}
