/*
 * Finds a mount path for a removable SD card and checks whether a directory can be written. When
 * the primary external storage is removable, its path is returned. Otherwise vold.fstab under the
 * system root directory is parsed for dev_mount entries, and the first existing mount point that
 * is neither the primary path nor marked nonremovable is returned. The result is null when no such
 * path is found or when the file is missing or empty.
 */
package app.session;

import android.os.Environment;
import android.text.TextUtils;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class StorageUtils
{

	public static String getExternalSdCardPath()
	{
		return resolveExternalSdCardPath();
	}

	private static String resolveExternalSdCardPath()
	{
		File extPath = Environment.getExternalStorageDirectory();

		if (extPath == null)
		{
			Logging.d("MonitorUtils", "External path is null.");
			return null;
		}

		String tmpPath = extPath.getAbsolutePath();				

		if (Environment.isExternalStorageRemovable())
		{
			return tmpPath;
		}

		String rootPath = Environment.getRootDirectory().getAbsolutePath();		

		ArrayList storageList = new ArrayList();

		// Splits on the space character only.
		TextUtils.SimpleStringSplitter sss = new TextUtils.SimpleStringSplitter(' ');

		String voldFile = rootPath + "/etc/vold.fstab";

		File voldFileObj = new File(voldFile);

		if (voldFileObj.exists())
		{
			final List lines = HelperFuncs.readFileLines(voldFile);

			if ((lines == null) || (lines.size() == 0))
			{
				Logging.d("MonitorUtils", "Reading mount information failed.");
				return null;
			}

			for (final ListIterator it = lines.listIterator(); it.hasNext();)
			{

				sss.setString(((String)it.next()).trim());

				// A dev_mount line is read as label, then mount point, then options. In "dev_mount
				// sdcard /mnt/sdcard auto /devices/x", the first next skips "sdcard" and the
				// second gives the mount point "/mnt/sdcard".
				if (sss.next().equals("dev_mount"))
				{
					boolean validPath = true;
					String inserUnavailable = sss.next();
					inserUnavailable = sss.next().trim();
					if (inserUnavailable.equals(tmpPath))
					{
						validPath = false;
					}

					// The remaining tokens are options; any option containing nonremovable rejects
					// the entry.
					while (sss.hasNext())
					{
						String option = sss.next();
						if (option.contains("nonremovable"))
						{
							validPath = false;
						}
					}

					if (validPath)
					{
						storageList.add(inserUnavailable);
					}

				}
			}

			// Candidates are tried in file order, and the first one that exists on disk is
			// returned.
			for (int i = 0; i < storageList.size(); i++)
			{
				File tmpStorageList = new File((String)storageList.get(i));

				if (tmpStorageList.exists())
				{
					return (String)storageList.get(i);
				}

			}
			Logging.b("MonitorUtils", "External SD Card slot not available.");
			return null;			
		}
		else
		{
			Logging.b("MonitorUtils", "External SD Card slot not available.");
			return null;
		}
	}

	/**
	 * Null yields false; otherwise the directory must both exist and be writable by this process.
	 */
	public static boolean isDirectoryWritable(String directory)
	{
		if (directory != null)
		{
			File testDir = new File(directory);
			return testDir.exists() && testDir.canWrite();
		}
		return false;
	}

}
