/*
 * Collects device identity strings on demand, with no cached state. The hostname comes from native
 * code, model and manufacturer from Build, the device ID from the telephony service, and the
 * serial from Build or a reflective system-property read.
 */
package com.ixnevan.teamviewerlib.helper;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.session.AndroidContext;
import app.session.HelperFuncs;

public final class DeviceInfoHelper
{
  public static String getHostname()
  {
    return jniGetHostname();
  }
  
  public static String getModel()
  {
    return Build.MODEL;
  }
  
  /**
   * Falls back from MANUFACTURER to BRAND, and returns null rather than an empty string when both
   * are null or empty.
   */
  public static String getManufacturer()
  {
    String str = Build.MANUFACTURER;
    if (HelperFuncs.isNullOrEmpty(str)) {
      str = Build.BRAND;
      if (HelperFuncs.isNullOrEmpty(str)) {
        str = null;
      }
    }
    return str;
  }
  
  public static String getDeviceId()
  {
    // Returns null without the phone-state permission or when the service lookup doesn't yield a
    // TelephonyManager.
    if (HelperFuncs.hasPermission(AndroidContext.getContext(), "android.permission.READ_PHONE_STATE")) {
      Object localObject = AndroidContext.getSystemService(Context.TELEPHONY_SERVICE);
      if ((localObject instanceof TelephonyManager)) {
        return ((TelephonyManager)localObject).getDeviceId();
      }
    }
    return null;
  }
  
  public static String getSerial()
  {
    return Build.SERIAL;
  }
  
  public static String getDeviceSerial()
  {
    // Only an exact lowercase "samsung" match takes the property path; every other manufacturer
    // gets Build.SERIAL directly.
    if ("samsung".equals(Build.MANUFACTURER)) {
      return getRilSerial(getSerial());
    }
    return getSerial();
  }
  
  // Reads "ril.serialnumber" via the hidden SystemProperties API; falls back to the given serial
  private static String getRilSerial(String paramString)
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      String rilSerial = (String)localClass.getMethod("get", new Class[] { String.class, String.class }).invoke(localClass, new Object[] { "ril.serialnumber", paramString });
      if (!"00000000000".equals(rilSerial)) {
        return rilSerial;
      }
    }
    catch (Exception localException) {}
    return paramString;
  }
  
  private static native String jniGetHostname();
}
