package com.ixnevan.quicksupport;

import android.app.ActivityManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's activity manager: as Android does, killBackgroundProcesses ends the background
 * processes of the package (Robolectric's own only records the name), so a stopped process is
 * gone from the running processes afterwards, and getProcessMemoryInfo gives each process its
 * memory (Robolectric's gives none). Named in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager
{
  /** The memory (PSS, kB) of each process by pid, as the host line gave it. */
  static final Map<Integer, Integer> memory = new ConcurrentHashMap<Integer, Integer>();

  @Implementation
  protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids)
  {
    Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
    for (int i = 0; i < pids.length; i++)
    {
      infos[i] = new Debug.MemoryInfo();
      Integer kb = memory.get(pids[i]);
      infos[i].dalvikPss = kb != null ? kb.intValue() : 0;
    }
    return infos;
  }

  @Implementation
  @Override
  protected void killBackgroundProcesses(String packageName)
  {
    super.killBackgroundProcesses(packageName);
    List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<ActivityManager.RunningAppProcessInfo>();
    List<ActivityManager.RunningAppProcessInfo> running = getRunningAppProcesses();
    if (running == null)
    {
      return;
    }
    for (ActivityManager.RunningAppProcessInfo p : running)
    {
      boolean ofPackage = p.pkgList != null && java.util.Arrays.asList(p.pkgList).contains(packageName);
      if (!ofPackage || p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
      {
        left.add(p);
      }
    }
    setProcesses(left);
  }
}
