/*
 * When screen grabbing starts, sends the user to the home screen through the activity's
 * returnToHomeScreen fallback chain.
 */
package app.session;

class ScreenGrabbingStartedListener implements EventListener
{
  final BaseActivity activity;

  ScreenGrabbingStartedListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onEvent(EventType p_Type, EventData p_Eventdata)
  {
    activity.returnToHomeScreen();
  }
}
