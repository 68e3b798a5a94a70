/*
 * Wraps the system clipboard as a lazily created singleton that registers a change listener when
 * it is constructed. Writes go through setText, which sets ignoreChange first so the listener
 * drops the notification that the write itself triggers; clear also sets clearRequested. Text
 * changed elsewhere reaches the ClipboardTextListener held in the listener field.
 */
package app.session;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

public class ClipboardHelper {
	public static ClipboardHelper getInstance() {
		if (instance == null) {
			instance = new ClipboardHelper();
		}
		return instance;
	}

	private ClipboardHelper() {
		clipboard = (ClipboardManager)AndroidContext.getSystemService(Context.CLIPBOARD_SERVICE);
		this.clipboardListener = new ClipboardChangeListener(this);
		clipboard.addPrimaryClipChangedListener(clipboardListener);
	}
	
	/**
	 * Joins the text of every non-empty clip item with a newline, so items "a", "" and "b" give
	 * "a\nb"; an absent clip gives an empty string.
	 */
	public String getText() {
		String clipboardData = "";
		
		ClipData clipData = clipboard.getPrimaryClip();
		
		if (clipData == null) {
			return clipboardData;
		}
		
		int count = clipData.getItemCount();
		for (int i=0; i<count; ++i) {
			CharSequence addedText = clipData.getItemAt(i).coerceToText(AndroidContext.getContext());
			if (addedText.length() > 0) {
				clipboardData += clipboardData.isEmpty() ? addedText.toString() : lineSeparator + addedText.toString();
			}
		}
		return clipboardData;
	}

	public void setText(String text) {
		ignoreChange = true; // ignore the change notification caused by our own update
		try {
			Logging.logFormatted(LOG_TAG, "Setting Android Clipboard. new content length: %d", (text != null) ? text.length() : 0);
			clipboard.setPrimaryClip(ClipData.newPlainText(ClipboardHelper.LOG_TAG, text));
		} catch (SecurityException ex) {
			Logging.error(LOG_TAG, "setText not allowed due to security exception.");
		} catch (IllegalStateException ex1) {
			Logging.error(LOG_TAG, "setText not allowed due to illegal state.");
		} catch (RuntimeException ex2) {
			Logging.error(LOG_TAG, "setText failed: " + ex2.getMessage());
			
			// retry on the main thread
			ExecutorType.MAIN.submit(new ClipboardSetTask(ClipboardHelper.this, text));
		}
	}

	public void clear() {
		// Set before the write so that the listener resets both flags on the resulting
		// notification instead of reporting it.
		clearRequested = true;
		setText(null);
	}

	final ClipboardManager clipboard;
	private final char lineSeparator = '\n';
	private static ClipboardHelper instance = null;
	boolean ignoreChange = false;
	boolean clearRequested = false;
	ClipboardTextListener listener = null;
	static final String LOG_TAG = "TVClipboard";

	private final ClipboardManager.OnPrimaryClipChangedListener clipboardListener;
}
