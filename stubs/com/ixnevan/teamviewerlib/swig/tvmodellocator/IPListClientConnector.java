// Stand-in for the native core's partner-list client connector (SWIG), which starts outgoing
// connections through the maker's servers: the stand-in core routes the connect, and the client
// connector reports its result afterwards ("NoServer" where nobody answers).
package com.ixnevan.teamviewerlib.swig.tvmodellocator;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.network.StandInCore;
import com.ixnevan.teamviewerlib.swig.tvguibackend.ClientConnectParams;

public class IPListClientConnector
{
  public void RemoteControl(ClientConnectParams params, boolean unattended, int initiator)
  {
    Logging.info("IPListClientConnector", "outgoing connect to " + params.getDestination());
    StandInCore.getInstance().connect(params.getDestination(), params.getPartnerSessionID(), params.getConnectionMode());
  }
}
