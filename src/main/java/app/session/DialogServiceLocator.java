/*
 * Static holder for the process's DialogBinder and PasswordDialogView. Both stay null until their
 * setter runs, so BlockingDialog and other users of getService depend on setService having run
 * first.
 */
package app.session;

public class DialogServiceLocator
{
	private static DialogBinder service = null;
	
	public final static DialogBinder getService() { return service; }
	public final static void setService(DialogBinder value) { service = value; }
	
	private static PasswordDialogView dialogFactory = null;

	public final static PasswordDialogView getDialogFactory() { return dialogFactory; }
	public final static void setDialogFactory(PasswordDialogView value) { dialogFactory = value; }
	
}
