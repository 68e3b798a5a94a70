/*
 * Cancel listener that does nothing; ProgressDialogHelper installs it when no listener was
 * supplied, replacing any earlier one.
 */
package app.session;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {

	final ProgressDialogHelper progressHelper;

	EmptyCancelListener(ProgressDialogHelper progressHelper) {
		this.progressHelper = progressHelper;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
