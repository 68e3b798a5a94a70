/*
 * Lets callers ask whether control is running and register a listener event.
 */
package app.session;

public interface ControlCallback
{
  boolean isRunning();

  void setCallback(ListenerEvent event);
}
