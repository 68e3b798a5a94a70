/*
 * Positive-button handler for the no-storage info dialog, which it only dismisses.
 */
package app.session;

class InfoPositiveListener implements DialogListener
{
    final ShowEventLogFragment owner;
    
    InfoPositiveListener(ShowEventLogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(DialogControl dialog)
    {
        dialog.dismiss();
    }

}
