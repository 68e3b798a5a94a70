/*
 * Runs when the session's setupTimer fires; tryTeardown arms that timer while the session sits in
 * teardownpending with queued commands unanswered. It records timeout as the end reason, logs each
 * still-pending command type, then forces state teardown.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.Iterator;

class PendingResponsesTimeout
  implements Runnable
{
  final SessionIncomingRemoteSupport session;
  
  PendingResponsesTimeout(SessionIncomingRemoteSupport session)
  {
    this.session = session;
  }
  
  @Override
  public void run()
  {
    Logging.error("SessionIncomingRemoteSupport", "PendingResponses timeout");
    session.setTeardownReason(SessionEndReason.timeout);
    if (session.getState() != SessionState.teardownpending) {
      Logging.error("SessionIncomingRemoteSupport", "PendingResponses timeout");
    }
    Iterator localIterator = session.getPendingCommands().iterator();
    while (localIterator.hasNext())
    {
      RemoteSupportCommandType cmd = (RemoteSupportCommandType)localIterator.next();
      Logging.error("SessionIncomingRemoteSupport", "Pending RSCommands: " + cmd.name());
    }
    // With reason timeout, finishTeardown sends SessionEnd and ends the session.
    session.setState(SessionState.teardown);
  }
}
