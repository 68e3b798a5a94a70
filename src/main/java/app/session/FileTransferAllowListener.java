/*
 * Answers the file-transfer confirmation dialog with a grant. It closes the dialog, then fires
 * EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT with the file-transfer access value and true, so
 * listeners of that event learn the user allowed it.
 */
package app.session;

import com.ixnevan.teamviewerlib.event.EventHub;

class FileTransferAllowListener implements DialogListener
{
  final BaseActivity activity;

  FileTransferAllowListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(DialogControl p_Control)
  {
    p_Control.dismiss();

    EventData event = new EventData();
    event.put(EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS, AccessControlType.FileTransferAccess.getValue());
    event.put(EventKey.EP_RS_ACCESS_CONTROL_CONFIRMATION_RESULT, true);

    EventHub.getInstance().triggerEvent(EventType.EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT, event);
  }
}
