/*
 * Lets ProgressDialogHelper.dismissAsync run dismissInternal on the MAIN executor.
 */
package app.session;

class DismissRunnable implements Runnable{
	
	final ProgressDialogHelper progressHelper;

	DismissRunnable(ProgressDialogHelper progressHelper) {
		this.progressHelper = progressHelper;
	}
	
	@Override
	public void run() {
		progressHelper.dismissInternal();
	}

	
	
}
