/*
 * Reads the device IMEI and Wi-Fi MAC address once each and keeps them in static fields for later
 * calls. A call whose IMEI read throws InvalidImeiException caches nothing, so the next call reads
 * again. The MAC read may switch Wi-Fi on briefly and polls until an address appears.
 */
package app.session;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.ixnevan.corelib.logging.Logging;

public class DeviceIdentifiers
{
	private static String cachedImei = null;
	private static String cachedMacAddress = null;

	public static String getMacAddress() {
		if (cachedMacAddress == null)
			cachedMacAddress = readMacAddress();
		return cachedMacAddress;
	}

	public static String getImei() throws InvalidImeiException {
		if (cachedImei == null) {
			cachedImei = readImei();
		}
		return cachedImei;
	}

	/**
	 * With READ_PHONE_STATE granted, the TelephonyManager id is used; without it, the fixed
	 * fallback is used only when AppFlags.useDefaultImei is set. A null result at the end also
	 * becomes the fallback, which skips the validity check.
	 */
	private static String readImei() throws InvalidImeiException
	{
		String imei = null;
		if (AndroidContext.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{
			TelephonyManager tm = (TelephonyManager) AndroidContext.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (tm != null)
			{
			    imei = tm.getDeviceId();
			}
		}
		else
		{
			if (AppFlags.useDefaultImei)
			{
				imei = "0000000";
			}
			else
			{
				Logging.error("MIDHandler", "Missing permission for PHONE STATE");
			}
		}

		if (imei == null)
		{
			imei = "0000000";
			Logging.info("MIDHandler", "could not determine IMEI");
		}
		else
		{
			// This one specific id is rejected with InvalidImeiException instead of being
			// returned.
			if ("004999010640000".equals(imei))
			{
				throw new InvalidImeiException("IMEI " + imei + " is not valid");
			}
		}
		return imei;
	}

	private static String readMacAddress()
	{
		String ret = null;

		WifiManager wm = (WifiManager)AndroidContext.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			boolean hasWifiStatePermission = (AndroidContext.getContext().checkCallingOrSelfPermission(
					Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED);
			boolean initialWifiState = wm.isWifiEnabled();

			// Wi-Fi is switched on only if it was off and CHANGE_WIFI_STATE is granted; the same
			// condition below switches it back off, restoring the initial state.
			if (!initialWifiState && hasWifiStatePermission) {
				try {
					wm.setWifiEnabled(true); // turn on so we can read the mac
				} catch (SecurityException ex) {
					Logging.warning("MIDHandler", "error enabling wifi " + ex.getMessage());
				}
			}

			// poll for up to 5 seconds until a mac address is available
			long initialClock = SystemClock.elapsedRealtime();
			// Each pass tries once and sleeps 100 ms if nothing was found; because the deadline is
			// tested only after a pass, at least one attempt always runs.
			do {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ret = readMacFromSysfs();
				} else {
					ret = wm.getConnectionInfo().getMacAddress();
				}

				if (ret != null) {
					break;
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException x) {
					// interruption is ignored, polling goes on
				}
			} while ((initialClock + 5000) > SystemClock.elapsedRealtime());

			if (!initialWifiState && hasWifiStatePermission) {
				try {
					wm.setWifiEnabled(false); // turn off again
				} catch (SecurityException ex) {
					Logging.warning("MIDHandler", "error disabling wifi " + ex.getMessage());
				}
			}
		} else {
			final String MSG = "error obtaining mac address: WifiManager is null";
			Logging.error("MIDHandler", MSG);
		}

		// if no mac address could be read, take a fixed default value
		if (ret != null) {
			// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a failed read
			// yields a twelve-character constant.
			ret = ret.replace(":", "");
		} else {
			Logging.error("MIDHandler", "error obtaining mac address");
			ret = "000000000000";
		}
		return ret;
	}

	private static String readMacFromSysfs() {
		String ret = HelperFuncs.readFirstLine("/sys/class/net/" + "wlan0" + "/address");
		// Values shorter than 12 characters, an empty line for instance, count as unreadable, so
		// the caller keeps polling.
		if (ret != null && ret.length() >= 12) {
			return ret;
		}

		Logging.error("MIDHandler", "error obtaining mac address: invalid length");
		return null;
	}
}
