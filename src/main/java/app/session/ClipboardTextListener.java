/*
 * Callback that receives clipboard text when the clipboard changes outside the helper's own
 * writes.
 */
package app.session;

public interface ClipboardTextListener {
	void onClipboardText(String text);
	
}
