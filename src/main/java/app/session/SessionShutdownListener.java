/*
 * Relays the session-shutdown event to the UI thread, where SessionEndRunnable does the fragment
 * work.
 */
package app.session;

class SessionShutdownListener implements EventListener
{
  final BaseActivity activity;

  SessionShutdownListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onEvent(EventType p_Type, EventData p_Eventdata)
  {
    activity.runOnUiThread(new SessionEndRunnable(this));
  }
}
