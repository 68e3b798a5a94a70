package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.partnerlist.helper.StringCompareHelper;

/**
 * Manager for all singleton classes. All singleton classes are going to be initialized here in the order they
 * have to be executed. Application specific setup and teardown is delegated to an
 * ApplicationSingletonManager created by the factory set via setFactory.
 */
public class SingletonManager {

    /**
     * Factory for the application specific singleton manager
     */
    private static SingletonManagerFactory factory;

    //! Hold one instance of ourselfes to prevent multiple instantiation
    private static SingletonManager instance;

    //! Refreshes the singletons when a session has ended
    private EventListener sessionListener = new SessionStateListener(this);

    /**
     * The application-specific manager from the factory. It stays null if no factory was set
     * before construction or the factory returned null; refresh and destroy then skip it.
     */
    private ApplicationSingletonManager singletonManager;

    /**
     * Retrieves the one instance of the SingletonManager, creating it if needed
     * @return SingletonManager
     */
    public static SingletonManager getInstance() {
        if (instance == null) {
            instance = new SingletonManager();
        }
        return instance;
    }

    /**
     * Destroys the instance if needed
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * private Constructor, so that only singletonmanager itself creates an instance
     */
    private SingletonManager() {
        Logging.info("SingletonManager", "startup");
        // Core singletons come first, so the application manager initialized below can rely on
        // them.
        initSingletons();
        // factory is read only here, so setFactory must run before the first getInstance call.
        if (factory != null) {
            singletonManager = factory.createManager();
            if (singletonManager != null)
                singletonManager.onCreate();
            else
                Logging.error("SingletonManager", "!!! no application singleton manager set !!!");
        } else
            Logging.error("SingletonManager", "!!! no application singleton manager factory set !!!");

        // Registered last, once everything a refresh may touch exists.
        EventHub.getInstance().registerEventListener(sessionListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
    }

    /**
     * this function is called only in our instantiation. It is private so that nobody from
     * outside should be even able to trigger it
     */
    private void initSingletons() {
        EventHub.getInstance(); //ensure that the eventhub is created
        SessionManager.getInstance(); //creates a singleton :(
        TestConfig.getInstance();
        ServiceManager.start();
        LocalConstraints.getInstance();
        ClipboardHelper.getInstance();
        //ensure StringCompareHelper is created
        StringCompareHelper.getInstance();
    }

    /**
     * sets the factory for the one and only SingletonManager
     * @param factory an object supporting the SingletonManagerFactory interface
     */
    public static void setFactory(SingletonManagerFactory factory) {
        // Affects only a SingletonManager created afterwards.
        SingletonManager.factory = factory;
    }

    /**
     * Refresh the application singletons.
     **/
    public void refreshSingletons() {
        if(singletonManager != null)
            singletonManager.onDestroy();
    }

    /**
     * tidy up of all singletons.
     */
    private void destroy() {
        Logging.info("SingletonManager", "destroy");
        // Unregistered first, so a session-ended event during teardown cannot trigger a refresh of
        // singletons that are being shut down.
        EventHub.getInstance().unregisterEventListener(sessionListener);
        if(singletonManager != null)
        {
            singletonManager.onShutdown();
            singletonManager = null;
        }
        ServiceManager.stop();
        SessionManager.destroyInstance();
        // EventHub goes last because the unregister call above uses it.
        EventHub.destroyInstance();
    }
}
