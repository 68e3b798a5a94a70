// Stand-in for the native core's connect parameters (SWIG) of an outgoing connection.
package com.ixnevan.teamviewerlib.swig.tvguibackend;

public class ClientConnectParams
{
  private int connectionMode;
  private String destination;
  private int partnerSessionID;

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

  /** The stand-in core connects without the instant-support session id and flags. */
  public void setInstantSupportSessionId(String instantSupportSessionId)
  {
  }

  public void setInstantSupportFlags(int instantSupportFlags)
  {
  }
}
