/*
 * Builds Android ACTION_SEND email intents from a lazily created singleton. The event-log and
 * crash-log intents both take receiver, subject and body from string resources, append the major
 * version and build number to the subject, and attach a zip archive built from the crash log
 * files. The crash-log path requires the attachment and shows an error dialog when it is missing;
 * the other paths return an intent without one.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.io.File;
import java.util.List;

public class MailManager {
	private static MailManager instance = null;
	private static String logTag = "MailManager";

	private MailManager() {
	}

	public static MailManager getInstance() {
		if (instance == null) {
			instance = new MailManager();
		}
		return instance;
	}

	private Intent buildIntent(String receiver, String subject, String text) {
		String[] receivers = new String[] { receiver };
		Intent result = new Intent(Intent.ACTION_SEND);
		result.setType("text/plain");
		result.putExtra(Intent.EXTRA_EMAIL, receivers);
		result.putExtra(Intent.EXTRA_SUBJECT, subject);
		result.putExtra(Intent.EXTRA_TEXT, text);
		return result;
	}

	public final Intent addAttachment(Intent intent, String fileNameToAdd) {
		if (intent != null && fileNameToAdd != null) {
			File fileIn = new File(fileNameToAdd);
			if (fileIn.canRead()) {
				Uri result = Uri.fromFile(fileIn);
				intent.putExtra(Intent.EXTRA_STREAM, result);
			} else {
				Logging.error(logTag, "addAttachments: " + fileNameToAdd + " : file not found");
			}
		} else {
			Logging.error(logTag, "addAttachments: intent or fileNameToAdd are null");
		}
		return intent;
	}

	/**
	 * Returns null when there is no Settings instance; otherwise the result comes from
	 * createMailIntent, including its attachment attempt.
	 */
	public final Intent createEventLogIntent() {
		Intent result = null;
		String receiver, subject, content;
		Settings settings = Settings.getInstance();
		if (settings != null) {
			String major = String.valueOf(settings.getMajorVersion());
			Resources resources = AndroidContext.getResources();
			receiver = resources.getString(StringIds.tv_options_EventLogDefaultReceiver);
			subject = resources.getString(StringIds.tv_options_EventLogDefaultSubject) + " (" + major + ") Build:"
					+ settings.getBuildNumber();
			content = resources.getString(StringIds.tv_options_EventLogEmailText);
			result = createMailIntent(receiver, subject, content);
		}
		return result;
	}

	public final Intent createMailIntent(String receiver, String subject, String text) {
		Intent intent = buildIntent(receiver, subject, text);
		// Builds the log folder from the crash log list and zips it as files.zip; a null zip
		// leaves the intent without an attachment.
		File zipFile = ZipHelper.zipFolder(ZipHelper.createLogFolder(CrashLogs.getCrashLogs()), "files.zip");
		if (zipFile != null) {
			intent = addAttachment(intent, zipFile.getPath());
		}
		return intent;
	}

	public final Intent createCrashLogIntent(Context context) {
		Intent result = null;
		List crashLogs = CrashLogs.getCrashLogs();
		// Proceeds only when at least one crash log exists and a context was passed.
		if (crashLogs.size() >= 1 && context != null) {
			Settings p = Settings.getInstance();
			String major = String.valueOf(p.getMajorVersion());
			Resources resources = AndroidContext.getResources();
			String subject = resources.getString(StringIds.tv_options_CrashLogDefaultSubject) + " (" + major
					+ ") Build: " + p.getBuildNumber();
			result = buildIntent(resources.getString(StringIds.tv_options_CrashLogDefaultReceiver),
					subject, resources.getString(StringIds.tv_options_CrashLogDefaultText));
			if (result != null) {
				File zipFile = ZipHelper.zipFolder(ZipHelper.createLogFolder(crashLogs), "files.zip");
				if (zipFile != null) {
					result = addAttachment(result, zipFile.getPath());
				}
				// Without an attachment, the intent is discarded and null is returned after a
				// cancelable dialog is shown whose only button dismisses it.
				if (!result.hasExtra(Intent.EXTRA_STREAM)) {
					result = null;
					final String MSG = "addAttachments failed";
					Logging.error(logTag, MSG);
					DialogBinder binder = DialogServiceLocator.getService();
					DialogControl dialog = binder.getDialog();
					dialog.setCancelable(true);
					dialog.setTitleRes(StringIds.tv_errorMessage_NoStorageAvailableTitle);
					dialog.setMessageRes(StringIds.tv_errorMessage_NoStorageAvailableText);
					dialog.setNegativeRes(StringIds.tv_ok);
					binder.bindDismissOnNegative(dialog.build());
					dialog.show2();
				}
			} else {
				final String MSG = "create mail failed";
				Logging.error(logTag, MSG);
			}
		} else {
			final String MSG = "no crashlog found to send";
			Logging.error(logTag, MSG);
		}

		return result;
	}
}
