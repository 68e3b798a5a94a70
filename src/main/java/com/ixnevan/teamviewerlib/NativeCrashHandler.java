/*
 * Called from native code on a crash. It turns the native details into a ThreadStackException and
 * passes it to the crash log handler as an uncaught exception on the current thread.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.corelib.logging.Logging;

import app.session.CalledFromNative;
import app.session.CrashLogs;
import app.session.ThreadStackException;

public class NativeCrashHandler {

  @CalledFromNative
  private static void makeCrashReport(String type, String message, StackTraceElement[] nativeStackTrace, int errorCode) {
    // A null trace keeps whatever base stack trace was stored before.
    if (nativeStackTrace != null) {
      ThreadStackException.baseStackTrace = nativeStackTrace;
    }

    ThreadStackException exception;
    // A null or empty message selects the constructor without a message.
    if (message == null || message.length() == 0) {
      exception = new ThreadStackException(type, errorCode);
    } else {
      exception = new ThreadStackException(type, message, errorCode);
    }

    final CrashLogs crashLogs = CrashLogs.getInstance();

    // With no crash log instance, the exception is thrown back into the native caller instead.
    if (crashLogs == null) {
      Logging.error("NativeCrashHandler", "TVExceptionHandler is null");
      throw exception;
    }

    crashLogs.uncaughtException(Thread.currentThread(), exception);
  }

}
