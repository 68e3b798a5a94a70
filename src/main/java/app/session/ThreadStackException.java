/*
 * Runtime exception whose message ends with " in thread N", optionally followed by a trace text on
 * a new line. Its stack trace is baseStackTrace followed by the construction-time trace.
 */
package app.session;

public class ThreadStackException extends RuntimeException {

  /**
   * This field is shared by all instances and read while each one is constructed, so it must be
   * set before the exception is created.
   */
  public static StackTraceElement[] baseStackTrace = new StackTraceElement[0];

  public ThreadStackException(String s, int threadId) {
    super(s + " in thread " + threadId);
  }

  public ThreadStackException(String message, String originalTrace, int threadId) {
    super(message + " in thread " + threadId + "\n" + originalTrace);
  }

  @Override
  public Throwable fillInStackTrace() {
    super.fillInStackTrace();
    StackTraceElement[] currentTraceArray = this.getStackTrace();
    // The current trace's top frame is dropped: a base of 2 frames and a current trace of 5 frames
    // give 6.
    StackTraceElement[] newTraceArray = new StackTraceElement[baseStackTrace.length + currentTraceArray.length - 1];
    int nbElements = 0;
    for (int i = 0; i < baseStackTrace.length; ++i, ++nbElements)
      newTraceArray[nbElements] = baseStackTrace[i];
    // skip the topmost frame of the current trace
    for (int i = 1; i < currentTraceArray.length; ++i, ++nbElements)
      newTraceArray[nbElements] = currentTraceArray[i];
    this.setStackTrace(newTraceArray);
    return this;
  }

}
