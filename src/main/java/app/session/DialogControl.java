/*
 * Operations on one dialog: showing, dismissing, reading its DialogId, and setting title, message,
 * custom view and button labels either as text or as resource ids. The default methods are thin
 * aliases that forward to the abstract members.
 */
package app.session;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public interface DialogControl
{
	public abstract void show2();
	public abstract void dismiss();
	
	public abstract DialogId getDialogId();
	
	/**
	 * Shows the dialog on the given activity.
	 */
	public abstract void setStyle(FragmentActivity style);
	
	public abstract void setCancelable(boolean cancelable);
	
	public abstract void setTitle(String buttonText);
	public abstract void setTitleRes(int buttonTextResId);
	public abstract void setMessage(String text);
	public abstract void setMessageRes(int textResId);
	
	public abstract void setCustomView(View customView);
	
	public abstract void setPositiveText(String buttonText);
	public abstract void setPositiveRes(int buttonTextResId);
	
	public abstract void setNegativeText(String buttonText);
	public abstract void setNegativeRes(int buttonTextResId);
	
	public abstract void setNeutralText(String buttonText);
	public abstract void setNeutralRes(int buttonTextResId);

	public abstract void setMiscRes(int misc);
	
	public abstract void setCancelRes(int cancel);

	// Other names callers use for the members above.
	public default void show() { show2(); }
	/**
	 * Only hands the activity to setStyle; it does not call show2.
	 */
	public default void show(FragmentActivity activity) { setStyle(activity); }
	public default void setTitle(int resId) { setTitleRes(resId); }
	public default void setMessage(int resId) { setMessageRes(resId); }
	public default void setPositiveButtonText(int resId) { setPositiveRes(resId); }
	public default void setNegativeButtonText(int resId) { setNegativeRes(resId); }
	/**
	 * Passes the seconds value unchanged to setCancelRes.
	 */
	public default void setTimeout(int seconds) { setCancelRes(seconds); }
	/**
	 * Returns the existing id; nothing is created here.
	 */
	public default DialogId build() { return getDialogId(); }
}
