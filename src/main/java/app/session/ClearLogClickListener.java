/*
 * Click handler for the clear-log button. It builds a cancelable confirmation dialog with OK and
 * Cancel, binds its positive result to the fragment and makes Cancel dismiss it, then shows it.
 */
package app.session;

import android.view.View;

class ClearLogClickListener implements View.OnClickListener {
    
    private final ShowEventLogFragment fragment;

    ClearLogClickListener(ShowEventLogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View arg0) {
        DialogBinder service = DialogServiceLocator.getService();
        final DialogControl dialog = service.getDialog();
        dialog.setCancelable(true);
        dialog.setTitleRes(StringResourceIds.tv_options_EventClearLog);
        dialog.setMessageRes(StringResourceIds.tv_options_EventClearLogText);
        dialog.setPositiveRes(StringResourceIds.tv_ok);
        dialog.setNegativeRes(StringResourceIds.tv_cancel);
        // The key name matches the public field clearLogDialogPositive in ShowEventLogFragment, so
        // the two must be renamed together.
        service.bindInstanceListener(fragment,
                new DialogKey(
                        "clearLogDialogPositive", dialog.getDialogId(), DialogResult.Positive));
        service.bindDismissOnNegative(dialog.getDialogId());
        dialog.show2();
    }
}
