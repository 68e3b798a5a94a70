package app.session;

/**
 * Application specific part of SingletonManager: onCreate after the core singletons exist,
 * onDestroy to drop per-session singletons when a session has ended, onShutdown at teardown.
 */
public interface ApplicationSingletonManager
{
    void onCreate();

    void onDestroy();

    void onShutdown();
}
