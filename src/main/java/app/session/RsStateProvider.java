package app.session;

/**
 * Tells the module manager which step the session is in.
 */
public interface RsStateProvider
{
    SessionState getState();
}
