package com.ixnevan.quicksupport;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's activity manager: as Android does, killBackgroundProcesses ends the background
 * processes of the package (Robolectric's own only records the name), so a stopped process is
 * gone from the running processes afterwards. Named in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager
{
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
