/*
 * Wakes the thread waiting in BlockingDialog.showAndWait when the negative result arrives, then
 * dismisses the dialog.
 */
package app.session;

class BlockingDialogListener implements DialogListener {
	
	final BlockingDialog blockingDialog;
	
	BlockingDialogListener(BlockingDialog blockingDialog) {
		this.blockingDialog = blockingDialog;
	}
	
	@Override
	public void onResult(DialogControl dialog) {
		synchronized (blockingDialog.lock)
		{
			blockingDialog.lock.notify();
		}
		dialog.dismiss();
	}
}
