package com.ixnevan.quicksupport;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** A plain main for the start command: hands AppLauncher to JUnit, which builds the sandbox. */
public final class LauncherMain
{
  public static void main(String[] args)
  {
    Result result = JUnitCore.runClasses(AppLauncher.class);
    for (Failure f : result.getFailures())
    {
      System.out.println(f.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
