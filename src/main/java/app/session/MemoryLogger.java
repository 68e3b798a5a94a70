/*
 * Writes a verbose snapshot of device and app memory to the log: device totals from
 * ActivityManager, the VM heap limit, and, for the process named after the package, Dalvik, native
 * and other memory from Debug.MemoryInfo. The instance is created eagerly, and the shown methods
 * never read the enabled flag.
 */
package app.session;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.ixnevan.corelib.logging.Logging;

import java.util.List;

public class MemoryLogger {
  private static String mLogTag = "Memory Info ";
  private static MemoryLogger instance = new MemoryLogger();
  private boolean enabled = false;
  
  private MemoryLogger() {
    // nothing to do
  }
  
  public static MemoryLogger getInstance() {
    return instance;
  }

  public void logMemoryInfo() {
    ActivityManager activityManager = (ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE);

    if (activityManager != null) {
        //Log memory information of the device
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Logging.verbose(mLogTag, "-Device------------------");
        // availMem and threshold are bytes divided by 1024, giving kilobytes; getMemoryClass is
        // megabytes multiplied by 1024, so all four device lines are in kilobytes. For example, a
        // memory class of 256 prints 262144.
        Logging.verbose(mLogTag, "-Available memory:" + memoryInfo.availMem / 1024 );
        Logging.verbose(mLogTag, "-Threshold memory:" + memoryInfo.threshold / 1024 );
        Logging.verbose(mLogTag, "-App memory limit:" + activityManager.getMemoryClass() * 1024 );
        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
            Logging.verbose(mLogTag, "-VM memory limit:" + rt.maxMemory() / 1024 );
        }
        Logging.verbose(mLogTag, "-Low memory:" + memoryInfo.lowMemory);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();

        if (null != appProcesses) {
            // The loop stops at the first process whose name equals the package name; if none
            // matches, nothing app-specific is logged and no error is written.
            for (int i = 0; i < appProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);

                if (appProcess.processName.equals(AndroidContext.getContext().getPackageName())) {
                    //logging this process information
                    Debug.MemoryInfo[] memoryInfoArray =
                            activityManager.getProcessMemoryInfo(new int[] {appProcess.pid});

                    // A null array is logged as an error, while an empty array is skipped
                    // silently.
                    if (memoryInfoArray == null) {
                        Logging.error(mLogTag, "No MemoryInfo received!");
                    } else if (memoryInfoArray.length > 0) {
                        Debug.MemoryInfo memoryInfo2 = memoryInfoArray[0];
                        // Debug.MemoryInfo fields are in kilobytes. "Total" sums private dirty,
                        // PSS and shared dirty, and "dedicated" leaves out the shared part; for
                        // example, 1000 private, 3000 PSS and 500 shared give 4500 total and 4000
                        // dedicated.
                        int mDebug = memoryInfo2.dalvikPrivateDirty +
                                memoryInfo2.dalvikPss +
                                memoryInfo2.dalvikSharedDirty;
                        int mNative = memoryInfo2.nativePrivateDirty +
                                memoryInfo2.nativePss +
                                memoryInfo2.nativeSharedDirty;
                        int mOther = memoryInfo2.otherPrivateDirty +
                                memoryInfo2.otherPss +
                                memoryInfo2.otherSharedDirty;
                        int mDalvik = memoryInfo2.dalvikPrivateDirty +
                                memoryInfo2.dalvikPss;
                        Logging.verbose(mLogTag, "-App--------------------");
                        Logging.verbose(mLogTag, "-dalvik memory total     :" + mDebug);
                        Logging.verbose(mLogTag, "-dalvik memory dedicated :" + mDalvik);
                        Logging.verbose(mLogTag, "-dalvik memory private   :" + memoryInfo2.dalvikPrivateDirty);
                        Logging.verbose(mLogTag, "-dalvik memory Pss       :" + memoryInfo2.dalvikPss);
                        Logging.verbose(mLogTag, "-dalvik memory Shared    :" + memoryInfo2.dalvikSharedDirty);
                        Logging.verbose(mLogTag, "-native memory\t\t\t:" + mNative);
                        Logging.verbose(mLogTag, "-other  memory\t\t\t:" + mOther);
                    }

                    return;
                }
            }
        } else {
            Logging.error(mLogTag, "No running processes!");
        }
    }
  }
}
