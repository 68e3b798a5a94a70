/*
 * Static helpers shared across the app: charset and little-endian byte conversion, number grouping
 * with bidi wrapping, line-by-line reading of files and command output, launching home and URL
 * intents, and device, account and network queries. Most helpers catch their own failures, log
 * them through Logging and return an empty value, null or a default. Readers release their streams
 * through closeQuietly in finally blocks. The only mutable shared state is execErrorLogged and the
 * timer.
 */
package app.session;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.BidiFormatter;
import android.util.DisplayMetrics;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.helper.DeviceInfoHelper;
import com.ixnevan.teamviewerlib.swig.tvguibackend.IAccountAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class HelperFuncs
{
	// Only the first error line of an executed command is ever logged
	private static boolean execErrorLogged;
	public static Timer timer;
	private final static char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	static
	{
		timer = new Timer();
		execErrorLogged = false;
	}

	public static final String toAsciiString(byte[] data)
	{
		return decodeBytes(data, "ASCII");
	}

	public static final String toUtf16LeString(byte[] data)
	{
		return decodeBytes(data, "UTF-16LE");
	}

	public static final String toUtf8String(byte[] data)
	{
		return decodeBytes(data, "UTF-8");
	}

	/**
	 * trim also strips NUL padding, since it removes any leading or trailing char up to U+0020:
	 * ASCII bytes 'a','b',0,0 give "ab". An unknown charset is logged and gives an empty string.
	 */
	protected static String decodeBytes(byte[] data, String charset)
	{
		String str;
		try
		{
			str = new String(data, charset).trim();
		}
		catch (UnsupportedEncodingException e)
		{
			Logging.error("HelperFuncs", "toEncoding UnsupportedEncodingException " + e.getMessage());
			str = "";
		}
		return str;
	}

	public static final byte[] toAsciiBytes(String data)
	{
		return encodeToBytes(data, "ASCII");
	}

	public static final byte[] toUtf16LeBytes(String data)
	{
		return encodeToBytes(data, "UTF-16LE");
	}

	public static final byte[] toUtf8Bytes(String data)
	{
		return encodeToBytes(data, "UTF-8");
	}

	/**
	 * Null input and unsupported encodings both give an empty array, never null.
	 */
	public static final byte[] encodeToBytes(String data, String encoding)
	{
		byte[] encoded;
		if (data == null)
		{
			encoded = new byte[0];
		}
		else
		{
			try
			{
				encoded = data.getBytes(encoding);
			}
			catch (UnsupportedEncodingException e)
			{
				Logging.error("HelperFuncs", "toEncodedBytes UnsupportedEncodingException " + e.getMessage());
				encoded = new byte[0];
			}
		}
		return encoded;
	}

	public static final String formatNumberGrouped(long number)
	{
		return groupThousands(String.valueOf(number));
	}

	// Separates groups of three digits, counted from the right, with spaces
	public static final String groupThousands(String number)
	{
		String grouped;
		if (number != null)
		{
			StringBuilder sb1 = new StringBuilder(number);
			// Strings of four chars or fewer stay as they are. Inserting from the right keeps the
			// positions still to visit unshifted, and the loop stops before a leading minus:
			// "12345" gives "12 345", "-1234" gives "-1 234".
			if (sb1.length() > 4)
			{
				for (int i = sb1.length() - 3; i > (sb1.charAt(0) == '-' ? 1 : 0); i -= 3)
				{
					sb1.insert(i, ' ');
				}
			}
			grouped = transformText(sb1.toString());
		}
		else
		{
			grouped = "0";
		}
		return grouped;
	}

	public static final int parseIntOrZero(String str)
	{
		return parseIntOrDefault(str, 0);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, non-numeric and out-of-range input
	 * alike, so each of these returns defaultValue.
	 */
	public static final int parseIntOrDefault(String str, int defaultValue)
	{
		int ret;
		try
		{
			ret = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * Lowest byte first; the masks undo sign extension of negative bytes. Bytes
	 * 0x78,0x56,0x34,0x12 give 0x12345678. Needs offset+3 inside the array.
	 */
	public static final int readIntLittleEndian(byte[] data, int offset)
	{
		return ((data[(offset + 3)] << 24 & 0xFF000000)
				| (data[(offset + 2)] << 16 & 0xFF0000)
				| (data[(offset + 1)] << 8 & 0xFF00) | data[offset] & 0xFF);
	}

	/**
	 * Inverse of readIntLittleEndian: 0x12345678 gives 0x78,0x56,0x34,0x12. Only the low 8 bits
	 * are kept each round, so the signed shift of a negative value does not affect the result.
	 */
	public static final byte[] intToLeBytes4(int value)
	{
		byte[] bytes = new byte[4];
		for (int i = 0; i < bytes.length; ++i)
		{
			bytes[i] = (byte) (value & 0xFF);
			value >>= 8;
		}
		return bytes;
	}

	public static final byte[] intToLeBytes2(int value)
	{
		byte[] bytes = new byte[2];
		for (int i = 0; i < bytes.length; ++i)
		{
			bytes[i] = (byte) (value & 0xFF);
			value >>= 8;
		}
		return bytes;
	}

	public static final byte[] longToLeBytes8(long value)
	{
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; ++i)
		{
			bytes[i] = (byte) (value & 0xFF);
			value >>= 8;
		}
		return bytes;
	}

	/**
	 * Large or xlarge layouts count as tablets only at a density of at most 160 dpi; any higher
	 * density returns false.
	 */
	public static final boolean isTablet(Activity activity)
	{
		boolean is = (activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		if (is)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if (metrics.densityDpi > 160)
			{
				is = false;
			}
		}
		return is;
	}

	/**
	 * Returns stdout lines in order, or null when starting or reading the process fails. Stderr is
	 * read only if it already has data after stdout ends, and execErrorLogged lets only the first
	 * error line across all calls reach the log.
	 */
	public static final List execCommand(String command)
	{
		List results = null;
		BufferedReader brStream = null;
		BufferedReader brErrorStream = null;
		String t;
		try
		{
			Process process = Runtime.getRuntime().exec(command);
			brStream = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			brErrorStream = new BufferedReader(new InputStreamReader(
					process.getErrorStream()));

			results = new LinkedList();
			while ((t = brStream.readLine()) != null)
			{
				results.add(t);
			}
			if (brErrorStream.ready())
			{
				while ((t = brErrorStream.readLine()) != null)
				{
					if (!execErrorLogged)
					{
						execErrorLogged = true;
						Logging.warning("HelperFuncs", "exec: error" + t);
						continue;
					}
				}
			}
		}
		catch (IOException ioe)
		{
			Logging.error("HelperFuncs", "IOException in exec()");
			results = null;
		}
		finally
		{
			closeQuietly(brStream, true);
			closeQuietly(brErrorStream, true);
		}
		return results;
	}

	public static List readFileLines(String filename)
	{
		return readLinesFromFile(filename, true);
	}

	public static List readFileLinesOrEmpty(String filename)
	{
		List lines = readLinesFromFile(filename, false);
		if (lines == null)
		{
			lines = Collections.emptyList();
		}
		return lines;
	}

	/**
	 * RandomAccessFile.readLine maps each byte to one char without charset decoding, so multibyte
	 * UTF-8 text arrives garbled. Any failure drops the lines already read and returns null.
	 */
	private static List readLinesFromFile(String path,
			boolean logErrors)
	{
		RandomAccessFile file = null;
		LinkedList lines;
		try
		{
			file = new RandomAccessFile(path, "r");
			lines = new LinkedList();
			String str;
			while ((str = file.readLine()) != null)
				lines.add(str);
		}
		catch (FileNotFoundException e)
		{
			if (logErrors)
				Logging.error("HelperFuncs", "File '" + path
						+ "' not found!");
			lines = null;
		}
		catch (IOException e)
		{
			if (logErrors)
				Logging.error("HelperFuncs", "IOException in readFile()");
			lines = null;
		}
		finally
		{
			closeQuietly(file, logErrors);
		}
		return lines;
	}

	/**
	 * Ignores null and swallows close failures, logging them only if asked, so it can run in
	 * finally blocks without masking an earlier exception.
	 */
	private static void closeQuietly(Closeable closeable, boolean logError)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
				if (logError)
				{
					Logging.warning("HelperFuncs", "IOException during close");
				}
			}
		}
	}

	/**
	 * Null means a missing file, a read error or an empty file; the result alone does not tell
	 * them apart.
	 */
	public static String readFirstLine(String filepath)
	{
		String firstLine = null;
		try
		{
			FileReader fin = new FileReader(filepath);
			BufferedReader bin = new BufferedReader(fin);
			try
			{
				firstLine = bin.readLine();
			}
			catch (IOException e)
			{
				Logging.error("HelperFuncs",
						"readFirstLineFromFile(): read error");
			}
			finally
			{
				closeQuietly(bin, false);
			}
		}
		catch (FileNotFoundException e)
		{
			Logging.error("HelperFuncs",
					"readFirstLineFromFile(): file not found: +'" + filepath
							+ "'");
		}
		return firstLine;
	}

	public static boolean goToHomeScreen(Context context)
	{
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_HOME);
		boolean success;
		try
		{
			context.startActivity(myIntent);
			success = true;
		}
		catch (ActivityNotFoundException e)
		{
			success = false;
		}
		return success;
	}

	/**
	 * NEW_TASK is needed because the start goes through AndroidContext rather than an activity.
	 * Returns false for null input or when no app handles the URI.
	 */
	public static final boolean openUrl(String uriString)
	{
		boolean result = false;
		if (uriString != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uriString));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try
			{
				AndroidContext.startActivity(intent);
				result = true;
			}
			catch (ActivityNotFoundException e)
			{
			}
		}
		return result;
	}

	public static final boolean isMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static boolean isQnx()
	{
		return "qnx".equalsIgnoreCase(System.getProperty("os.name"));
	}

	/**
	 * Falls back to manufacturer, model and serial joined by underscores when no logged-in account
	 * has a display name.
	 */
	public static final String getUserOrDeviceName()
	{
		String name = getLoggedInAccountName();
		if (isNullOrEmpty(name))
		{
			name = getDeviceDescription();
		}
		return name;
	}

	public static final String getLoggedInAccountName()
	{
		IAccountAndroid account = BackendFactoryAndroid.GetBackendRootAndroid().GetAccount();
		if (account.IsLoggedIn())
		{
			String loggedInAccount = account.GetDisplayName();
			if (!isNullOrEmpty(loggedInAccount))
			{
				return loggedInAccount;
			}
		}
		return null;
	}

	public static String getDeviceDescription()
	{
		return HelperFuncs.joinNonEmpty('_', new String[] {
				DeviceInfoHelper.getManufacturer(), DeviceInfoHelper.getModel(),
				DeviceInfoHelper.getDeviceSerial() });
	}

	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * Null and empty entries are skipped, so delimiters never lead or double: '_' with "A", "",
	 * "B" gives "A_B"; all-empty input gives "".
	 */
	public static String joinNonEmpty(char delimiter, String... strings)
	{
		if (strings.length == 0)
		{
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		boolean firstString = true;
		for (String str : strings)
		{
			if (isNullOrEmpty(str))
				continue;
			if (!firstString)
				stringBuilder.append(delimiter);
			else
			{
				firstString = false;
			}
			stringBuilder.append(str);
		}
		return stringBuilder.toString();
	}

	/**
	 * Wraps the text with directional marks for a left-to-right context; stereoReset also resets
	 * direction before the text, so neighbouring right-to-left text cannot reorder it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static final String transformText(String source)
	{
		return new BidiFormatter.Builder(false).stereoReset(true).build().unicodeWrap(source);
	}

	public static boolean hasPermission(Context context, String permission)
	{
		return 0 == context.checkPermission(permission, android.os.Process.myPid(),
				android.os.Process.myUid());
	}

	/**
	 * Returns the first non-loopback IPv4 address in enumeration order, so with several interfaces
	 * the pick depends on that order; an empty string when none exists or enumeration throws.
	 */
	public static final String getOwnIpAddress()
	{
		try
		{
			for (NetworkInterface intf : Collections.list(NetworkInterface
					.getNetworkInterfaces()))
			{
				for (InetAddress addr : Collections.list(intf
						.getInetAddresses()))
				{
					if ((!addr.isLoopbackAddress())
							&& ((addr instanceof Inet4Address)))
					{
						return addr.getHostAddress().toUpperCase(Locale.US);
					}
				}
			}
		}
		catch (Exception ex)
		{
			Logging.warning("HelperFuncs", "getOwnIPAddress: " + ex.getMessage());
		}
		return "";
	}

	/*
	 * This method parses the IPv4 address into an int.
	 */
	public static final int parseIpv4Address(String ip)
	{
		int ipv4 = 0;
		int currentByte = 0;
		int numberOfBytes = 0;
		int value = 0;
		for (int i = 0; i < ip.length(); i++)
		{
			char c = ip.charAt(i);
			if (c >= '0' && c <= '9')
			{
				int digit = c - '0';
				value = value * 10 + digit;
				// currentByte counts digits, so a four-digit octet fails even before its value is
				// checked.
				currentByte++;
				if (currentByte > 3)
				{
					return 0;
				}
			}
			else if (c == '.')
			{
				if (currentByte == 0 || value > 255)
				{
					return 0;
				}
				numberOfBytes++;
				if (numberOfBytes > 3)
				{
					return 0;
				}
				ipv4 = ipv4 << 8;
				ipv4 += value;
				value = 0;
				currentByte = 0;
			}
			else if (c == ' ' || c == '\t')
			{
				// Ignore spaces and tabs
			}
			else
			{
				// Invalid char found
				return 0;
			}
		}
		// The last octet has no trailing dot, so it is checked and added here; exactly three dots
		// are needed, so "1.2.3" gives 0.
		if (currentByte == 0 || value > 255 || numberOfBytes != 3)
		{
			return 0;
		}
		else
		{
			ipv4 = ipv4 << 8;
			ipv4 += value;
		}
		return ipv4;
	}

	public static final String formatStringResource(int stringResId,
			Object... args)
	{
		return formatStringResourceLocale(Locale.getDefault(), stringResId,
				args);
	}

	/**
	 * If the args don't fit the format, the error is logged and the unformatted template is
	 * returned.
	 */
	public final static String formatStringResourceLocale(Locale locale,
			int stringResId, Object... args)
	{
		String resultString = AndroidContext.getString(stringResId);
		if (resultString != null)
		{
			try
			{
				resultString = String.format(locale, resultString, args);
			}
			catch (IllegalFormatException e)
			{
				e.printStackTrace();
				Logging.error("HelperFuncs",
						"formatString() " + e.getMessage() + " with format="
								+ resultString);
			}
		}
		return resultString;
	}

	/**
	 * copyStream closes both streams; this finally still closes in if the FileOutputStream
	 * constructor throws.
	 */
	public static void copyFile(File fromFile, File toFile) throws IOException
	{
		FileInputStream in = new FileInputStream(fromFile);
		try
		{
			copyStream(in, new FileOutputStream(toFile));
		}
		finally
		{
			closeQuietly(in, false);
		}
	}

	/**
	 * Copies in 1024-byte chunks and closes both streams even on error; out is closed inside the
	 * try so that a failure while closing it reaches the caller.
	 */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException
	{
		Logging.info("HelperFuncs", "Transfer Data");
		byte[] buffer = new byte[1024];
		int len;
		try
		{
			while ((len = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, len);
			}
			out.close();
		}
		finally
		{
			closeQuietly(in, true);
			closeQuietly(out, false);
		}

		Logging.info("HelperFuncs", "copy done!");
	}
}
