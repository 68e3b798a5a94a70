/*
 * Writes text to the helper's clipboard as a plain-text clip when run; setText submits it to the
 * main executor for its second attempt. It does not set ignoreChange, and it catches and logs only
 * NullPointerException.
 */
package app.session;

import android.content.ClipData;

import com.ixnevan.corelib.logging.Logging;

class ClipboardSetTask implements Runnable {
	final ClipboardHelper owner;
	final String text;

	ClipboardSetTask(ClipboardHelper owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		try {
			Logging.logFormatted(ClipboardHelper.LOG_TAG, "Setting Android Clipboard2. new content length: %d", (text != null) ? text.length() : 0);
			owner.clipboard.setPrimaryClip(ClipData.newPlainText(ClipboardHelper.LOG_TAG, text));
		} catch (NullPointerException ex3) {
			Logging.error(ClipboardHelper.LOG_TAG, "setText not possible because there's no clipboard service");
		}
	}
}
