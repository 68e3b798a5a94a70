/*
 * Declares a single no-argument cancel operation for implementers to provide.
 */
package app.session;

public interface Cancellable
{
  public void cancel();
}
