package app.session;

import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the event log and crash logs into a zip file to attach to a mail.
 */
public class ZipHelper {
	private static final String TAG = "ZipHelper";

	/**
	 * Copies the event log files (current and old) and the given crash logs (Files or paths) into
	 * a fresh "logs" folder in the cache directory.
	 *
	 * @return The folder, or null if it cannot be created.
	 */
	public static File createLogFolder(List crashLogs) {
		Context context = AndroidContext.getContext();
		File folder = new File(getBaseDir(context), "logs");
		deleteRecursive(folder);
		if (!folder.mkdirs()) {
			Logging.error(TAG, "createLogFolder: cannot create " + folder);
			return null;
		}

		File[] eventLogs = context.getFilesDir().listFiles();
		if (eventLogs != null) {
			for (File file : eventLogs) {
				if (file.isFile() && file.getName().startsWith("TVLog")) {
					copy(file, new File(folder, file.getName()));
				}
			}
		}

		if (crashLogs != null) {
			for (Object crashLog : crashLogs) {
				File file = crashLog instanceof File ? (File) crashLog : new File(String.valueOf(crashLog));
				if (file.isFile()) {
					copy(file, new File(folder, file.getName()));
				}
			}
		}
		return folder;
	}

	/**
	 * Zips the files of the folder into a file of the given name beside the folder.
	 *
	 * @return The zip file, or null if the folder is null or zipping fails.
	 */
	public static File zipFolder(File folder, String zipName) {
		if (folder == null || !folder.isDirectory()) {
			return null;
		}
		File zipFile = new File(folder.getParentFile(), zipName);
		ZipOutputStream zip = null;
		try {
			zip = new ZipOutputStream(new FileOutputStream(zipFile));
			File[] files = folder.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						zip.putNextEntry(new ZipEntry(file.getName()));
						InputStream in = new FileInputStream(file);
						try {
							copyStream(in, zip);
						} finally {
							in.close();
						}
						zip.closeEntry();
					}
				}
			}
			zip.close();
			zip = null;
			return zipFile;
		} catch (IOException e) {
			Logging.error(TAG, "zipFolder: " + e.getMessage());
			return null;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * External cache, so that the mail app can read the attachment; the app's own cache without
	 * external storage.
	 */
	private static File getBaseDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}

	private static void copy(File from, File to) {
		try {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					copyStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logging.error(TAG, "copy " + from + ": " + e.getMessage());
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}
}
