/*
 * Contract for the dialog service reached through DialogServiceLocator: it supplies dialogs and
 * binds listener fields to dialog keys.
 */
package app.session;

public interface DialogBinder
{
	public abstract void bindInstanceListener(Object oInstance, DialogKey dialogKey);
	public abstract void bindStaticListener(Class cls, DialogKey dialogKey);
	public abstract DialogControl getDialog();
	public abstract void bindDismissOnNegative(DialogId dialogId);
	public abstract DialogControl getDialogById(DialogId dialogId);
	public abstract DialogControl getLastDialog();
	/**
	 * createDialog is only an alias for getDialog.
	 */
	public default DialogControl createDialog() { return getDialog(); }
}
