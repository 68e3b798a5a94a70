/*
 * Watches connection-state updates. Only when the status is SUCCESS_AUTHENTICATION does it post
 * AuthenticatedRunnable to the UI thread to show the chat fragment; every other status is ignored.
 */
package app.session;

class SessionStateListener2 implements EventListener
{
  final BaseActivity activity;

  SessionStateListener2(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onEvent(EventType p_Type, EventData p_Eventdata)
  {
    final SessionStatusCode status = (SessionStatusCode) p_Eventdata.get(EventKey.EP_SESSION_CONNECTION_STATE);

    if (status == SessionStatusCode.SUCCESS_AUTHENTICATION)
    {
      activity.runOnUiThread(new AuthenticatedRunnable(this));
    }
  }
}
