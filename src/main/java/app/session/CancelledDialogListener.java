/*
 * Forwards the dialog to UIConnector.onDialogResult with a fixed Cancelled result.
 */
package app.session;

import com.ixnevan.teamviewerlib.gui.UIConnector;

public final class CancelledDialogListener implements DialogListener {

	@Override
	public void onResult(DialogControl dialog) {
		UIConnector.onDialogResult(dialog, DialogResult.Cancelled);
	}
}
