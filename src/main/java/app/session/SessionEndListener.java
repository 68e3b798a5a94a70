package app.session;

/**
 * Called when a session has ended.
 */
public interface SessionEndListener
{
    void onSessionEnd();
}
