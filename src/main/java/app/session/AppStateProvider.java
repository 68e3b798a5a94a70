package app.session;

/**
 * Tells whether the app is in the background.
 */
public interface AppStateProvider
{
    boolean isInBackground();
}
