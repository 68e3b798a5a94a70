package app.session;

/**
 * Base of the event injectors a remote control method holds.
 */
public abstract class AbstractEventInjector implements EventInjector
{
  @Override
  public abstract void release();
}
