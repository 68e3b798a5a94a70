/*
 * Answers the file-transfer confirmation dialog with a refusal. It closes the dialog, then fires
 * EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT with the file-transfer access value and false. It
 * differs from the allow listener only in that result.
 */
package app.session;

import com.ixnevan.teamviewerlib.event.EventHub;

class FileTransferDenyListener implements DialogListener
{
  final BaseActivity activity;

  FileTransferDenyListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(DialogControl p_Control)
  {
    p_Control.dismiss();

    EventData event = new EventData();
    event.put(EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS, AccessControlType.FileTransferAccess.getValue());
    event.put(EventKey.EP_RS_ACCESS_CONTROL_CONFIRMATION_RESULT, false);

    EventHub.getInstance().triggerEvent(EventType.EVENT_RS_ACCESS_CONTROL_CONFIRMATION_RESULT, event);
  }
}
