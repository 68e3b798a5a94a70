/*
 * Shows a new ChatSessionFragment through the listener's activity; SessionStateListener2 posts it
 * to the UI thread after authentication succeeds.
 */
package app.session;

class AuthenticatedRunnable implements Runnable
{
  final SessionStateListener2 listener;

  AuthenticatedRunnable(SessionStateListener2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    listener.activity.showFragment(new ChatSessionFragment());
  }
}
