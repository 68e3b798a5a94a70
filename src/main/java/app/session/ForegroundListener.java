package app.session;

/**
 * Called when the app's UI comes to the foreground or goes to the background.
 */
public interface ForegroundListener
{
    void onForeground();

    void onBackground();
}
