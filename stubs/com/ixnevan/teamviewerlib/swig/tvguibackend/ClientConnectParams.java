// Stand-in for the native core's connect parameters (SWIG) of an outgoing connection.
package com.ixnevan.teamviewerlib.swig.tvguibackend;

public class ClientConnectParams
{
  private int connectionMode;
  private String destination;
  private int partnerSessionID;
  private String instantSupportSessionId;
  private int instantSupportFlags;

  public void setConnectionMode(int connectionMode)
  {
    this.connectionMode = connectionMode;
  }

  public int getConnectionMode()
  {
    return connectionMode;
  }

  public void setDestination(String destination)
  {
    this.destination = destination;
  }

  public String getDestination()
  {
    return destination;
  }

  public void setPartnerSessionID(int partnerSessionID)
  {
    this.partnerSessionID = partnerSessionID;
  }

  public int getPartnerSessionID()
  {
    return partnerSessionID;
  }

  public void setInstantSupportSessionId(String instantSupportSessionId)
  {
    this.instantSupportSessionId = instantSupportSessionId;
  }

  public void setInstantSupportFlags(int instantSupportFlags)
  {
    this.instantSupportFlags = instantSupportFlags;
  }
}
