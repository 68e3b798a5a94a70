/*
 * Ends the given session with a user-initiated reason; ChatSessionFragment.closeSession runs it on
 * a cached thread pool.
 */
package app.session;

class CloseSessionRunnable implements Runnable
{
  final ChatSessionFragment fragment;
  final Session sessionToClose;

  CloseSessionRunnable(ChatSessionFragment fragment, Session sessionToClose)
  {
    this.fragment = fragment;
    this.sessionToClose = sessionToClose;
  }

  @Override
  public void run()
  {
    sessionToClose.processEvent(SessionEndReason2.ByUser);
  }
}
