package app.session;

import android.content.DialogInterface;

/**
 * The single progress dialog that ProgressDialogHelper drives: show, dismiss, a cancel listener, a
 * formatted message resource, and a blocking flag the helper sets while it is shown.
 */
public interface ProgressDialog{
	
	public abstract void show();
	
	public abstract boolean isShowing();
	
	public abstract void dismiss();
	
	public abstract void setOnCancelListener(DialogInterface.OnCancelListener cancelListener);
	
	public abstract void setMessageRes(int resId, Object... formatArgs); 
	
	public abstract void setBlocking(boolean blocking);

}
