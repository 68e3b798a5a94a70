// Stand-in for the native core's network interface (JNI): network start/stop, keep-alive with
// the maker's servers, connection parameters for outgoing connects, and control messages. Every
// call goes to the Java stand-in core (StandInCore).
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.bcommands.BCommand;

public final class NativeNetwork
{
  public static void initialize()
  {
    StandInCore.getInstance().initialize();
  }

  public static void start()
  {
    StandInCore.getInstance().startNetwork();
  }

  public static void stop()
  {
    StandInCore.getInstance().stopNetwork();
  }

  public static void shutdown()
  {
    StandInCore.getInstance().shutdown();
  }

  public static void startKeepAlive()
  {
    StandInCore.getInstance().startKeepAlive();
  }

  public static void stopKeepAlive()
  {
    StandInCore.getInstance().stopKeepAlive();
  }

  public static ConnectionParam createConnectionParam(String host, int sessionId, String supportSessionId)
  {
    return StandInCore.getInstance().connect(host, sessionId, app.session.ConnectionMode.RemoteControl.getValue());
  }

  public static ConnectionParam createConnectionParamSimple(String host, int sessionId)
  {
    return StandInCore.getInstance().connect(host, sessionId, app.session.ConnectionMode.Filetransfer.getValue());
  }

  public static ConnectionParam createConnectionParamFull(String host, long sessionId, long size, int fileType, String identifier, int attributes, byte[] data)
  {
    return StandInCore.getInstance().connect(host, (int) sessionId, app.session.ConnectionMode.Meeting.getValue());
  }

  public static void setFlags(int flags)
  {
    StandInCore.getInstance().setFlags(flags);
  }

  public static void sendBCommand(BCommand command)
  {
    StandInCore.getInstance().sendControlMessage(command);
  }
}
