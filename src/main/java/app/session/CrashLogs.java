package app.session;

import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Records uncaught exceptions. Each crash is written to its own file under files/crashlogs and
 * sets the CRASH_OCCURED preference, which BaseActivity reads on the next start to offer sending
 * the logs. The previous default handler still runs afterwards.
 */
public final class CrashLogs implements Thread.UncaughtExceptionHandler
{
  private static final String LOGTAG = "CrashLogs";
  private static final String DIRECTORY = "crashlogs";
  /** Older files beyond this count are deleted when a new one is written. */
  private static final int MAX_FILES = 5;

  private static CrashLogs instance = null;

  private final File directory;
  private final Thread.UncaughtExceptionHandler previousHandler;

  private CrashLogs(Context context)
  {
    directory = new File(context.getFilesDir(), DIRECTORY);
    previousHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  /**
   * A second init (a new application object in the same process) replaces the first instance.
   */
  public static void init(Context context)
  {
    shutdown();
    instance = new CrashLogs(context);
    Thread.setDefaultUncaughtExceptionHandler(instance);
  }

  public static void shutdown()
  {
    if (instance != null)
    {
      Thread.setDefaultUncaughtExceptionHandler(instance.previousHandler);
      instance = null;
    }
  }

  public static CrashLogs getInstance()
  {
    return instance;
  }

  /**
   * The crash log files, oldest first. Empty when nothing was recorded.
   */
  public static List<File> getCrashLogs()
  {
    List<File> logs = new ArrayList<File>();
    if (instance != null)
    {
      File[] files = instance.directory.listFiles();
      if (files != null)
      {
        Arrays.sort(files);
        logs.addAll(Arrays.asList(files));
      }
    }
    return logs;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    Logging.error(LOGTAG, "uncaught exception in thread " + thread.getName() + ": " + throwable);
    writeCrashLog(thread, throwable);

    if (AppPreferences.getPreferences() != null)
    {
      AppPreferences.getPreferences().edit().putBoolean("CRASH_OCCURED", true).commit();
    }

    if (previousHandler != null)
    {
      previousHandler.uncaughtException(thread, throwable);
    }
  }

  private void writeCrashLog(Thread thread, Throwable throwable)
  {
    if (!directory.isDirectory() && !directory.mkdirs())
    {
      Logging.error(LOGTAG, "could not create " + directory);
      return;
    }
    long now = System.currentTimeMillis();
    File file = new File(directory, "crash_" + now + ".txt");
    PrintWriter writer = null;
    try
    {
      writer = new PrintWriter(new FileWriter(file));
      writer.println("Time: " + new Date(now));
      writer.println("Thread: " + thread.getName());
      throwable.printStackTrace(writer);
    }
    catch (IOException e)
    {
      Logging.error(LOGTAG, "could not write crash log: " + e.getMessage());
    }
    finally
    {
      if (writer != null)
      {
        writer.close();
      }
    }

    List<File> logs = getCrashLogs();
    for (int i = 0; i < logs.size() - MAX_FILES; i++)
    {
      logs.get(i).delete();
    }
  }
}
