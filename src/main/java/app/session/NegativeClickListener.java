/*
 * Forwards a click on the dialog's negative button to the owning dialog fragment, which reports
 * DialogResult.Negative to its listeners.
 */
package app.session;

import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
    final TeamViewerDialogFragment dialog;

    NegativeClickListener(final TeamViewerDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.fireButtonEvent(DialogResult.Negative);
    }
}
