/*
 * Shows a non-cancelable dialog with one negative button and blocks the calling thread until that
 * button is pressed. The constructors configure a dialog obtained from the binder in
 * DialogServiceLocator. showAndWait posts a BlockingDialogRunnable that binds the dialogNegative
 * field and shows the dialog, then waits on the shared lock. BlockingDialogListener notifies that
 * lock when the button fires.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

public class BlockingDialog
{
	/**
	 * Monitor shared with BlockingDialogListener: showAndWait waits on it and the listener
	 * notifies it.
	 */
	final Object lock = new Object();
	
	/**
	 * Must stay public and keep this exact name, because BlockingDialogRunnable binds it by
	 * reflection through a DialogKey named "dialogNegative".
	 */
	public DialogListener dialogNegative = new BlockingDialogListener(this);
	
	DialogControl dialog = null;
	
	public BlockingDialog(int titleResId, int messageResId, int buttonTextRes)
	{
		dialog = DialogServiceLocator.getService().getDialog();
		dialog.setCancelable(false);
		dialog.setTitleRes(titleResId);
		dialog.setMessageRes(messageResId);
		dialog.setNegativeRes(buttonTextRes);
	}

	public BlockingDialog(int titleResId, String message, int buttonTextRes)
	{
		// Passes 0 as the message resource, then replaces the message with the given text.
		this(titleResId, 0, buttonTextRes);
		dialog.setMessage(message);
	}

	public void showAndWait()
	{
		// show the dialog on the main thread, then block until its button notifies the lock
		ExecutorType.MAIN.submit(new BlockingDialogRunnable(this));

		synchronized (lock)
		{
			try
			{
				lock.wait();
			}
			catch (InterruptedException e)
			{
				Logging.error("TVBlockingDialog", "runResponse(): Interrupt Exception on waiting");
				// Restores the interrupt flag so callers can still see it; the method then returns
				// although the button was not pressed.
				Thread.currentThread().interrupt();
			}
		}
	}
}
