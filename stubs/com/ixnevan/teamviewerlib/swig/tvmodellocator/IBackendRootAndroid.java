// Stand-in for the native core's backend root (SWIG): the account and the partner-list client
// connector.
package com.ixnevan.teamviewerlib.swig.tvmodellocator;

import com.ixnevan.teamviewerlib.swig.tvguibackend.IAccountAndroid;

public class IBackendRootAndroid
{
  private final IAccountAndroid account = new IAccountAndroid();
  private final IPListClientConnector clientConnector = new IPListClientConnector();

  public IAccountAndroid GetAccount()
  {
    return account;
  }

  public IPListClientConnector GetClientConnector()
  {
    return clientConnector;
  }
}
