/*
 * Callback that DialogListenerHub.notifyListeners invokes with the dialog whose keyed result was
 * delivered.
 */
package app.session;

public interface DialogListener
{
	public abstract void onResult(DialogControl dialog);
}
