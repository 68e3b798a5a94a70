/*
 * Answers the remote-control confirmation dialog with a grant. It closes the dialog, then fires
 * EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT with the remote-control access value and true, so
 * listeners of that event learn the user allowed it.
 */
package app.session;

import com.ixnevan.teamviewerlib.event.EventHub;

class RemoteControlAllowListener implements DialogListener
{
  final BaseActivity activity;

  RemoteControlAllowListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(DialogControl p_Control)
  {
    p_Control.dismiss();

    EventData event = new EventData();
    event.put(EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS, AccessControlType.RemoteControlAccess.getValue());
    event.put(EventKey.EP_RS_ACCESS_CONTROL_CONFIRMATION_RESULT, true);

    EventHub.getInstance().triggerEvent(EventType.EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT, event);
  }
}
