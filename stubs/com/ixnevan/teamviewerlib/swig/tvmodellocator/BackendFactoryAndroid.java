// Stand-in for the native core's backend factory (SWIG). The stand-in backend has no account
// signed in and no server for outgoing connects.
package com.ixnevan.teamviewerlib.swig.tvmodellocator;

public final class BackendFactoryAndroid
{
  private static final Object frontendDispatcher = new Object();
  private static final IBackendRootAndroid backendRoot = new IBackendRootAndroid();
  private static final ClientConnectorAndroid clientConnector = new ClientConnectorAndroid();

  /**
   * The dispatcher through which the core calls into the frontend; an opaque handle here.
   */
  public static Object GetFrontendDispatcher()
  {
    return frontendDispatcher;
  }

  public static IBackendRootAndroid GetBackendRootAndroid()
  {
    return backendRoot;
  }

  public static ClientConnectorAndroid GetClientConnector()
  {
    return clientConnector;
  }
}
