/*
 * Carries a message resource id and format arguments so ProgressDialogHelper.show can run
 * showInternal with them on the MAIN executor.
 */
package app.session;

class ShowRunnable implements Runnable{

	final ProgressDialogHelper progressHelper;
	
	final int messageId;
	final Object[] args;

	ShowRunnable(ProgressDialogHelper progressHelper, int messageId, Object[] args) {

		this.progressHelper = progressHelper;
		this.messageId = messageId;
		this.args = args;
	}
	
	@Override
	public void run() {
		progressHelper.showInternal(messageId, args);
	}
	
}
