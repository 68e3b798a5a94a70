/*
 * Forwards the dialog to UIConnector.onDialogResult with a fixed Positive result.
 */
package app.session;

import com.ixnevan.teamviewerlib.gui.UIConnector;

public final class PositiveDialogListener implements DialogListener {

	@Override
	public void onResult(DialogControl dialog) {
		UIConnector.onDialogResult(dialog, DialogResult.Positive);
	}
}
