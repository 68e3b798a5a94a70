/*
 * Runs when the clear-log confirmation is accepted: it clears the log, reloads the web view so the
 * emptied log appears, then dismisses the dialog.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class ClearLogPositiveListener implements DialogListener{
    
    private final ShowEventLogFragment fragment;

    ClearLogPositiveListener(ShowEventLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(DialogControl dialog) {
        Logging.clearLog();
        fragment.reloadLog();
        dialog.dismiss();
    }

}
