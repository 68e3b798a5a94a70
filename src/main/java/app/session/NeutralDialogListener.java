/*
 * Forwards the dialog to UIConnector.onDialogResult with a fixed Neutral result.
 */
package app.session;

import com.ixnevan.teamviewerlib.gui.UIConnector;

public final class NeutralDialogListener implements DialogListener {

	@Override
	public void onResult(DialogControl dialog) {
		UIConnector.onDialogResult(dialog, DialogResult.Neutral);
	}

}
