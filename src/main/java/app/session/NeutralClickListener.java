/*
 * Forwards a click on the dialog's neutral button to the owning dialog fragment, which reports
 * DialogResult.Neutral to its listeners.
 */
package app.session;

import android.view.View;

class NeutralClickListener implements View.OnClickListener
{
    final TeamViewerDialogFragment dialog;

    NeutralClickListener(final TeamViewerDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.fireButtonEvent(DialogResult.Neutral);
    }
}
