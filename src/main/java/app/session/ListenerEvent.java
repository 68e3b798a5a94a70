package app.session;

/**
 * Callback handed to a ControlCallback.
 */
public interface ListenerEvent
{
}
