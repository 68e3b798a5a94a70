/*
 * Singleton that shows and dismisses one ProgressDialog from any thread. It posts ShowRunnable or
 * DismissRunnable to the MAIN executor, where showInternal and dismissInternal do the work.
 * setProgressDialog must be called first, because showInternal, isShowing and setOnCancelListener
 * use the dialog without a null check. A listener given to setOnCancelListener is reapplied on
 * each show until the next dismiss clears it.
 */
package app.session;

import android.content.DialogInterface;

import com.ixnevan.corelib.logging.Logging;

import java.util.TimerTask;

public class ProgressDialogHelper{

	private Object lock = new Object();
	
	private static ProgressDialogHelper instance = null;
	
	private int showCount = 0;
	
	private DialogInterface.OnCancelListener cancelListener = null;
	
	private TimerTask timer = null;

	private ProgressDialog progressDialog = null;

	/**
	 * When run, TimeoutTask calls dismissAsync on this helper.
	 */
	private TimerTask timeoutTask = new TimeoutTask(this);

	public static ProgressDialogHelper getInstance()
	{
		if (instance == null)
			instance = new ProgressDialogHelper();

		return instance;
	}
	
	public void setProgressDialog(ProgressDialog pd)
	{
		progressDialog = pd;
	}
	
	private ProgressDialogHelper()
	{
	}

	public void dismissAsync()
	{
		ExecutorType.MAIN.submit(new DismissRunnable(this));
	}

	final void dismissInternal()
	{
		final ProgressDialog dialog = progressDialog;
		// Does nothing when no dialog is set or it is hidden, so repeated dismissals have no
		// effect and the cancel listener is kept.
		if (dialog != null && dialog.isShowing())
		{
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}

			try
			{
				dialog.dismiss();
			}
			catch (IllegalArgumentException e)
			{
				// A dialog whose window is gone throws IllegalArgumentException on dismiss; it is
				// logged and cleanup continues.
				Logging.error("TVProgressDialog", "onClick(): Dialog can't be dismissed. He is not attached to the window anymore");
			}

			dialog.setBlocking(false);

			// With this cleared, the next show falls back to EmptyCancelListener.
			cancelListener = null;
		}

	}

	public void showConnecting()
	{
		show(StringIds.tv_connectingPleaseWait);
	}
	public void show(int messageResId, Object... formatArgs)
	{
		ExecutorType.MAIN.submit(new ShowRunnable(this, messageResId, formatArgs));
	}

	 void showInternal(int messageResId, Object... formatArgs)
	 {
		 ProgressDialog dialog = progressDialog;

		 // Read before any change, so a dialog that is already visible only gets the new message
		 // instead of a second show.
		 boolean showing = dialog.isShowing();
		 dialog.setBlocking(true);
		 
		 if(cancelListener != null)
		 {
			 dialog.setOnCancelListener(cancelListener);
		 }
		 else
		 {
			 // Replaces any listener left from before, so cancelling then does nothing.
			 dialog.setOnCancelListener(new EmptyCancelListener(this));
		 }

		 dialog.setMessageRes(messageResId, formatArgs);

		 if (!showing)
		 {
			 dialog.show();
		 }
	}
	
	public final boolean isShowing()
	{
		return progressDialog.isShowing();
	}
	
	public final void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) 
	{
		this.cancelListener = cancelListener;
		// Applied to the dialog at once and kept for later showInternal calls.
		progressDialog.setOnCancelListener(cancelListener);
	}
}
