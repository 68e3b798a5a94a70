/*
 * Sends each line to logcat and, while enabled with a log path set, appends it timestamped and
 * HTML-escaped to the log file. One writer is opened lazily by the first write and shared by later
 * calls. Changing the path, disabling, closeLogFile, clearLog and a write error all close it, so
 * the next write reopens the file under the current path.
 */
package com.ixnevan.corelib.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's event log: every line goes to logcat and, while enabled, to the log file under the
 * log path, which the event-log screen shows and mails. a/b/c/d are the short forms of
 * debug/info/warning/error.
 */
public final class Logging
{
  private static final String LOG_FILE_NAME = "TVLog.html";
  private static final String OLD_LOG_FILE_NAME = "TVLog_old.html";
  // only used inside the synchronized write
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);

  /**
   * While this is null nothing goes to a file, even when enabled.
   */
  private static String logPath = null;
  private static boolean enabled = false;
  private static boolean verbose = false;
  private static Writer writer = null;

  private Logging()
  {
  }

  public static String getLogFileName()
  {
    return LOG_FILE_NAME;
  }

  public static synchronized void setLogPath(String path)
  {
    closeWriter();
    logPath = path;
  }

  public static synchronized void setEnabled(boolean enable, Context context)
  {
    // Enabling opens nothing; the first write does.
    if (!enable)
    {
      closeWriter();
    }
    enabled = enable;
  }

  public static void setVerboseLogging(boolean enable)
  {
    verbose = enable;
  }

  /** Closes the current file and keeps it as the old log; the next line starts a new file. */
  public static synchronized void closeLogFile()
  {
    closeWriter();
    File file = logFile();
    if (file != null && file.exists())
    {
      // Only one old log is kept; the next write creates a new current file because the writer was
      // closed.
      file.renameTo(new File(logPath, OLD_LOG_FILE_NAME));
    }
  }

  public static synchronized void clearLog()
  {
    closeWriter();
    File file = logFile();
    if (file != null)
    {
      file.delete();
    }
  }

  public static void verbose(String tag, String msg)
  {
    // The flag only gates logcat; with file logging enabled, V lines still reach the file.
    if (verbose)
    {
      Log.v(tag, msg);
    }
    write("V", tag, msg);
  }

  public static void debug(String tag, String msg)
  {
    Log.d(tag, msg);
    write("D", tag, msg);
  }

  public static void info(String tag, String msg)
  {
    Log.i(tag, msg);
    write("I", tag, msg);
  }

  public static void warning(String tag, String msg)
  {
    Log.w(tag, msg);
    write("W", tag, msg);
  }

  public static void error(String tag, String msg)
  {
    Log.e(tag, msg);
    write("E", tag, msg);
  }

  public static void logFormatted(String tag, String format, Object... args)
  {
    // Locale.US keeps formatting independent of the device, so "%.1f" of 1.5 gives "1.5", not
    // "1,5".
    info(tag, String.format(Locale.US, format, args));
  }

  public static void a(String tag, String msg)
  {
    debug(tag, msg);
  }

  public static void b(String tag, String msg)
  {
    info(tag, msg);
  }

  public static void c(String tag, String msg)
  {
    warning(tag, msg);
  }

  public static void d(String tag, String msg)
  {
    error(tag, msg);
  }

  private static File logFile()
  {
    return logPath == null ? null : new File(logPath, LOG_FILE_NAME);
  }

  private static synchronized void write(String level, String tag, String msg)
  {
    if (!enabled || logPath == null)
    {
      return;
    }
    try
    {
      if (writer == null)
      {
        // Append mode continues an existing file instead of overwriting it.
        writer = new FileWriter(logFile(), true);
      }
      String time = TIME_FORMAT.format(new Date());
      // Flushing each line keeps the file on disk complete up to the last call; error("Net",
      // "a<b") writes the time, then "E Net: a&lt;b<br>".
      writer.write(time + " " + level + " " + tag + ": " + escape(msg) + "<br>\n");
      writer.flush();
    }
    catch (IOException e)
    {
      Log.e("Logging", "cannot write the log file: " + e.getMessage());
      // Dropping the writer makes the next call try to reopen the file.
      closeWriter();
    }
  }

  private static String escape(String msg)
  {
    // "&" is replaced first so the entities added afterwards are not escaped again; a null message
    // becomes "null".
    return String.valueOf(msg).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static void closeWriter()
  {
    if (writer != null)
    {
      try
      {
        writer.close();
      }
      catch (IOException e)
      {
        // nothing left to do with a broken file
      }
      // Reset even when close failed, so a broken writer is never reused.
      writer = null;
    }
  }
}
