// Stand-in for the native core's client connector (SWIG): the parameters of the last outgoing
// connect, read from the stand-in core.
package com.ixnevan.teamviewerlib.swig.tvmodellocator;

import com.ixnevan.teamviewerlib.network.StandInCore;

public class ClientConnectorAndroid
{
  public ConnectionParam GetConnectionParams()
  {
    return StandInCore.getInstance().getConnectionParams();
  }

  /**
   * Result of a connect: "Success" or the failure reason, and the session's connection data.
   */
  public static class ConnectionParam
  {
    public long dyngateId;
    public String relayAddress;
    public String result;
    public int timeoutSecs;
    public int connectionFlags;
    public String serverAddress;
    public int serverPort;
    public int valueTwo;
    public int valueOne;
    public String guid;
    public boolean sendInfoRequested;
    public int usedLicense;
  }
}
