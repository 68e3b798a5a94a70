package com.ixnevan.quicksupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The device's state as the host gives it, set by script lines: running processes, Wi-Fi
 * networks, the battery, Bluetooth, disk sizes, installed apps, the system uninstaller's answer,
 * a screenshot the user takes, and the device log that the device's logcat reads. The app reads
 * all of it through Android's own interfaces.
 */
final class DeviceHost
{
  private DeviceHost()
  {
  }

  private static Context context()
  {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Runs a host line: process NAME PID [foreground] [KBkB], wifi SSID [active], battery LEVEL
   * charging|discharging TEMP, bluetooth on|off, disk TOTAL_MB FREE_MB, app PACKAGE [LABEL],
   * uninstaller ok|cancel, screenshot, log TAG TEXT. False if the verb is none of these.
   */
  static boolean step(Driver driver, String verb, String arg)
  {
    String[] w = arg.isEmpty() ? new String[0] : arg.split("\\s+");
    switch (verb)
    {
      case "process":
        process(w[0], Integer.parseInt(w[1]), arg.contains(" foreground"),
            w[w.length - 1].endsWith("kB") ? Integer.parseInt(w[w.length - 1].replace("kB", "")) : 20000);
        return true;
      case "wifi":
        wifi(w[0], w.length > 1 && w[1].equals("active"));
        return true;
      case "battery":
        battery(Integer.parseInt(w[0]), w[1].equals("charging"), Float.parseFloat(w[2]));
        return true;
      case "bluetooth":
        bluetooth(w[0].equals("on"));
        return true;
      case "disk":
        disk(Integer.parseInt(w[0]), Integer.parseInt(w[1]));
        return true;
      case "app":
        app(w[0], w.length > 1 ? arg.substring(w[0].length()).trim() : w[0]);
        return true;
      case "uninstaller":
        uninstaller(driver.activity(), w[0].equals("ok"));
        return true;
      case "screenshot":
        screenshot(driver);
        return true;
      case "log":
        Log.i(w[0], arg.substring(w[0].length()).trim());
        return true;
      default:
        return false;
    }
  }

  /**
   * A running app process of the package of that name, in the background unless told, using that
   * much memory; a pid given again changes its memory.
   */
  static void process(String name, int pid, boolean foreground, int kB)
  {
    HostActivityManager.memory.put(pid, kB);
    ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
    List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
    if (running != null)
    {
      for (ActivityManager.RunningAppProcessInfo p : running)
      {
        if (p.pid == pid)
        {
          return;
        }
      }
      list.addAll(running);
    }
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[] { name.split(":")[0] });
    info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    list.add(info);
    shadowOf(am).setProcesses(list);
  }

  /** A stored Wi-Fi network (WPA), optionally the one the device is connected through. */
  static void wifi(String ssid, boolean active)
  {
    WifiManager wm = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
    WifiConfiguration config = new WifiConfiguration();
    config.SSID = "\"" + ssid + "\"";
    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
    int id = wm.addNetwork(config);
    if (active)
    {
      WifiInfo info = ShadowWifiInfo.newInstance();
      shadowOf(info).setSSID(ssid);
      shadowOf(info).setNetworkId(id);
      shadowOf(wm).setConnectionInfo(info);
    }
  }

  /** The battery's sticky broadcast, as the system sends it on every change. */
  static void battery(int level, boolean charging, float celsius)
  {
    Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
    intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
    intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
    intent.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
    intent.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
        : BatteryManager.BATTERY_STATUS_DISCHARGING);
    intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, Math.round(celsius * 10));
    context().sendStickyBroadcast(intent);
  }

  static void bluetooth(boolean on)
  {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(on);
    Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
    intent.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
    intent.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON);
    context().sendBroadcast(intent);
  }

  /** Size and free space of the internal data partition and of the external storage (4 KiB blocks). */
  static void disk(int totalMb, int freeMb)
  {
    int total = totalMb * 256;
    int free = freeMb * 256;
    ShadowStatFs.registerStats(Environment.getDataDirectory(), total, free, free);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), total, free, free);
  }

  /** An installed app (not a system app), announced as the package installer does. */
  static void app(String packageName, String label)
  {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.versionName = "1.0";
    info.firstInstallTime = System.currentTimeMillis();
    info.lastUpdateTime = info.firstInstallTime;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.name = label;
    info.applicationInfo.nonLocalizedLabel = label;
    shadowOf(context().getPackageManager()).installPackage(info);
    // its launcher icon: a square in a colour of its own
    Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
    icon.eraseColor(0xff000000 | (packageName.hashCode() & 0xffffff));
    shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(context().getResources(), icon));
    Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null));
    context().sendBroadcast(added);
  }

  /**
   * The system uninstaller answers the app's last uninstall request: on ok the package goes and
   * its removal is announced; then the result goes back to the activity that asked.
   */
  static void uninstaller(Activity activity, boolean ok)
  {
    ShadowActivity shadow = shadowOf(activity);
    ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
    while (request != null && !Intent.ACTION_UNINSTALL_PACKAGE.equals(request.intent.getAction()))
    {
      request = shadow.getNextStartedActivityForResult();
    }
    if (request == null)
    {
      throw new Driver.NothingToAct("no uninstall request");
    }
    if (ok)
    {
      String packageName = request.intent.getData().getSchemeSpecificPart();
      shadowOf(context().getPackageManager()).deletePackage(packageName);
      Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", packageName, null));
      context().sendBroadcast(removed);
    }
    shadow.receiveResult(request.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
  }

  /** The user takes a screenshot: the system stores the screen as a PNG in Pictures/Screenshots. */
  static void screenshot(Driver driver)
  {
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date()) + ".png";
    driver.shot(new File(folder, name));
  }

  /**
   * The device log: every android.util.Log line goes, in logcat's "threadtime" form, to the file
   * that the device's logcat (stubs/bin/logcat) reads, named by QS_DEVICE_LOG.
   */
  static void startDeviceLog()
  {
    String path = System.getenv("QS_DEVICE_LOG");
    if (path == null)
    {
      return;
    }
    // (Robolectric forgets the time supplier between tests; the stream stays)
    ShadowLog.setTimeSupplier(() -> new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date())
        + String.format(Locale.ROOT, " %5d %5d", android.os.Process.myPid(), android.os.Process.myTid()));
    if (ShadowLog.stream instanceof DeviceLogStream)
    {
      return;
    }
    try
    {
      File file = new File(path);
      file.getParentFile().mkdirs();
      new FileOutputStream(file).close();
      ShadowLog.stream = new DeviceLogStream(new FileOutputStream(file, true));
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** ShadowLog writes "TIME L/TAG: MESSAGE"; logcat's threadtime form has "L TAG: MESSAGE". */
  private static final class DeviceLogStream extends PrintStream
  {
    DeviceLogStream(OutputStream out)
    {
      super(out, true);
    }

    @Override
    public synchronized void println(String line)
    {
      java.util.regex.Matcher m = HEADER.matcher(line);
      if (!m.find())
      {
        super.println(line);
        return;
      }
      // one log line per line of the message, each with the header
      for (String text : line.substring(m.end()).split("\n", -1))
      {
        super.println(m.group(1) + " " + m.group(2) + ": " + text);
      }
    }

    private static final java.util.regex.Pattern HEADER = java.util.regex.Pattern.compile("^(\\d\\d-\\d\\d \\S+ +\\d+ +\\d+ [A-Z])/([^\\n]*?): ");
  }
}
