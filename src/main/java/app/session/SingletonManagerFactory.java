package app.session;

/**
 * Creates the application specific singleton manager for SingletonManager.
 */
public interface SingletonManagerFactory
{
    ApplicationSingletonManager createManager();
}
