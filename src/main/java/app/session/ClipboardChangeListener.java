/*
 * Receives Android primary-clip change notifications and forwards the new clipboard text to the
 * helper's listener, unless the helper flagged the change as its own write or clear.
 */
package app.session;

import android.content.ClipboardManager;

import com.ixnevan.corelib.logging.Logging;

class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
	final ClipboardHelper owner;

	ClipboardChangeListener(ClipboardHelper owner) {
		this.owner = owner;
	}

	public void onPrimaryClipChanged() {
		// A clear also set ignoreChange inside setText, so both flags are reset here to swallow
		// that one notification.
		if (owner.clearRequested == true) {
			owner.clearRequested = false;
			owner.ignoreChange = false;
			return;
		} else if (owner.ignoreChange) {
			owner.ignoreChange = false;
			return;
		}

		Logging.logFormatted(ClipboardHelper.LOG_TAG, "Android Clipboard content changed. new content length: %d", owner.getText().length());

		if (owner.listener != null) {
			owner.listener.onClipboardText(owner.getText());
		}
	}
}
