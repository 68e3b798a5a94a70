/*
 * Gives static shortcuts to the account and the client connector of one backend root, fetched once
 * from the backend factory when the class loads and shared by every caller.
 */
package app.session;

import com.ixnevan.teamviewerlib.swig.tvguibackend.IAccountAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.BackendFactoryAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.IBackendRootAndroid;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.IPListClientConnector;

public class BackendAccess {
    private static final IBackendRootAndroid backendRoot = BackendFactoryAndroid.GetBackendRootAndroid();

    public static IAccountAndroid getAccount() {
        return backendRoot.GetAccount();
    }

    public static IPListClientConnector getClientConnector() {
        return backendRoot.GetClientConnector();
    }
}
