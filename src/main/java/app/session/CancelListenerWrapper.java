package app.session;

import android.content.DialogInterface;

/* Custom OnCancelListener. 
 * Passes the cancel event on to the wrapped listener and clears the
 * blocking flag of the progress dialog.
 */
class CancelListenerWrapper implements DialogInterface.OnCancelListener 
{
    private final ProgressDialogFragment dialog;
    final DialogInterface.OnCancelListener listener;
    
    CancelListenerWrapper(ProgressDialogFragment owner, DialogInterface.OnCancelListener listener) 
    {
        this.dialog = owner;
        this.listener = listener;
    }
    
    /**
     * Forwards the cancel to the wrapped listener when one is set. It then always clears the
     * blocking flag, even with a null listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) 
    {
        if (this.listener != null) listener.onCancel(dialog);
        this.dialog.restored = false;
    }
}
