package app.session;

import android.view.View;

public interface DialogControl
{
	public abstract void show2();
	public abstract void dismiss();
	
	public abstract DialogId getId();
	
	public abstract void setStyle(DialogStyle style);
	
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
}
