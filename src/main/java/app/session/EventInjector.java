package app.session;

/**
 * Injects the partner's input into the device; released when its method is released.
 */
public interface EventInjector
{
  void release();
}
