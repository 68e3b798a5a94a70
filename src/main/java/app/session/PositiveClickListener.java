/*
 * Forwards a click on the dialog's positive button to the owning dialog fragment, which reports
 * DialogResult.Positive to its listeners.
 */
package app.session;

import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
    final TeamViewerDialogFragment dialog;

    PositiveClickListener(final TeamViewerDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.fireButtonEvent(DialogResult.Positive);
    }
}
