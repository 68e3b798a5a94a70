// Stand-in for the native core's connection parameters, the result of an outgoing connect (the
// obfuscated fields a..l of the original), copied from the client connector's form of it, in which
// the stand-in core keeps the result. It is a successful one only where a stand-in partner listens
// at the destination (StandInPartnerOutgoing).
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.swig.tvmodellocator.ClientConnectorAndroid;

public class ConnectionParam
{
  /** partner ID */
  public long a;
  /** relay address */
  public String b;
  /** connect result ("Success"), also the partner name */
  public String c;
  /** timeout in seconds */
  public int d;
  /** connection flags */
  public int e;
  /** server address */
  public String f;
  /** server port */
  public int g;
  /** ViewSettings value two */
  public int h;
  /** ViewSettings value one (remote licence) */
  public int i;
  /** connection GUID */
  public String j;
  /** send info requested */
  public boolean k;
  /** used licence */
  public int l;

  public ConnectionParam(ClientConnectorAndroid.ConnectionParam param)
  {
    a = param.dyngateId;
    b = param.relayAddress;
    c = param.result;
    d = param.timeoutSecs;
    e = param.connectionFlags;
    f = param.serverAddress;
    g = param.serverPort;
    h = param.valueTwo;
    i = param.valueOne;
    j = param.guid;
    k = param.sendInfoRequested;
    l = param.usedLicense;
  }
}
