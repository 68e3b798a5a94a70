/*
 * Registers the dialogNegative field of a BlockingDialog as the Negative-result listener for its
 * dialog id, then shows the dialog.
 */
package app.session;

class BlockingDialogRunnable implements Runnable{
	
	final BlockingDialog blockingDialog;
	
	BlockingDialogRunnable(BlockingDialog blockingDialog) {
		this.blockingDialog = blockingDialog;
	}

	@Override
	public void run() {
		DialogServiceLocator.getService().bindInstanceListener(blockingDialog, new DialogKey("dialogNegative", blockingDialog.dialog.getDialogId(),
				DialogResult.Negative));
		blockingDialog.dialog.show2();
	}

}
