/*
 * Application singleton manager that starts and stops app services and registers the QuickSupport
 * factories for sessions, modules, the virtual button bar and notifications. onCreate does the
 * registration, onShutdown stops services and destroys the RC method registry, and onDestroy
 * releases the UI event manager and the connection registry.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

public class QuickSupportSingletonManager implements ApplicationSingletonManager
{
    /**
     * A single shared factory; each createManager call on it builds a new
     * QuickSupportSingletonManager.
     */
    private static final SingletonManagerFactory factory = new SingletonManagerFactory2();

    public static SingletonManagerFactory getFactory()
    {
        return factory;
    }


    QuickSupportSingletonManager()
    {
        Logging.info( "QuickSupportSingletonManager", "startup" );
    }

    @Override
    public void onCreate()
    {
        Logging.info( "QuickSupportSingletonManager", "create" );

        AppLifecycle.startServices();

        SessionFactoryRegistry.setFactory( new QuickSupportSessionFactory() );
        // Module availability is decided by FeaturePermissionChecker.
        ServerModuleFactory.setFactory( new FeaturePermissionChecker() );

        VirtualButtonBarRegistry.setFactory( new VirtualButtonBarFactory() );

        NotificationFactory.init( new QuickSupportNotifications() );
    }

    @Override
    public void onShutdown()
    {
        Logging.info( "QuickSupportSingletonManager", "shutdown" );

        AppLifecycle.stopServices();

        RcMethodRegistry.destroy();
    }

    @Override
    public void onDestroy()
    {
        AppLifecycle.noop();

        UIMessageEventManager.shutdown();

        ConnectionRegistry.destroy();
    }
}
