/*
 * Application base class that sets up and tears down the QuickSupport front end: the timeout
 * manager, the network controller and the singleton manager factory. onCreate is final, and
 * subclasses add their remote-control methods through registerRcMethods.
 */
package app.session;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

public abstract class QuickSupportApplication extends TvApplication
{
    @Override
    public final void onCreate()
    {
        super.onCreate();

        // Fetch the default Bluetooth adapter once on API levels below 16
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            BluetoothAdapter.getDefaultAdapter();

        // Called after super.onCreate has finished its setup.
        registerRcMethods();
    }

    public abstract void registerRcMethods();

    @Override
    protected void initFrontend()
    {
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        // The activity tracker serves both as TimeoutManager's input and as NetworkController's
        // app-state provider.
        TimeoutManager.initialize( activityTracker );
        NetworkController.init( activityTracker, new ConnectionTracker(), new SessionEndMonitor() );
        // The factory is set before the first getInstance call, so that call can use it.
        SingletonManager.setFactory( QuickSupportSingletonManager.getFactory() );
        SingletonManager.getInstance();
    }

    @Override
    protected void shutdownFrontend()
    {
        TimeoutManager.shutdown();
        NetworkController.destroy();
    }
}
