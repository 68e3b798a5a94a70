/*
 * Send-email button handler: reloads the log, gets an event-log intent from MailManager and starts
 * it. A null intent shows a no-storage dialog instead. If no app can handle the intent, a toast is
 * shown.
 */
package app.session;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class SendEmailClickListener implements View.OnClickListener {
    
    private final ShowEventLogFragment fragment;

    SendEmailClickListener(ShowEventLogFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {// user presses SendEmail with Eventlog logs

        fragment.reloadLog();

        final Intent i = MailManager.getInstance().createEventLogIntent();

        if (i == null) {
            final TeamViewerDialogFragment dlg = TeamViewerDialogFragment
                    .createDefault();
            dlg.setTitleRes(StringResourceIds.tv_errorMessage_NoStorageAvailableTitle);
            dlg.setMessageRes(StringResourceIds.tv_errorMessage_NoStorageAvailableText);
            dlg.setPositiveRes(StringResourceIds.tv_yes);
            // The key name "infoPositive" matches the fragment's public infoPositive field, whose
            // listener dismisses the dialog.
            fragment.addDialogEvent(new DialogKey("infoPositive", dlg
                    .getDialogId(), DialogResult.Positive));
            dlg.show2();
        } else {
            try {
                // ActivityNotFoundException means no installed app can send the mail.
                fragment.startActivity(i);
            } catch (ActivityNotFoundException e) {// show toast notification
                                                   // that no activity can send the e-mail
                NotificationHelper.showToastResource(
                        StringResourceIds.tv_sendEmail_ActivityNotFoundException);
            }
        }
    }
}
