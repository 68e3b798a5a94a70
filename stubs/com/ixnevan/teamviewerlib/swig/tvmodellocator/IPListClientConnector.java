// Stand-in for the native core's partner-list client connector (SWIG), which starts outgoing
// connections through the maker's servers. There is no server: the result the client connector
// reports afterwards is "NoServer".
package com.ixnevan.teamviewerlib.swig.tvmodellocator;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.swig.tvguibackend.ClientConnectParams;

public class IPListClientConnector
{
  public void RemoteControl(ClientConnectParams params, boolean unattended, int initiator)
  {
    Logging.info("IPListClientConnector", "outgoing connect to " + params.getDestination() + ": no server");
  }
}
