// Stand-in for the maker's native core and its servers (ID registration and keep-alive). When the
// app starts its keep-alive, the core "registers" the device: it gives it an ID (a random 9-digit
// number made once and then kept in the Settings store, which persists it) and writes it to
// ClientSetting.P_REGISTERED_CLIENT_ID, then sets ServerSetting.P_IS_LOGGED_IN, both for
// OwnerType.MACHINE, as KeepAliveManager and QuickSupportFragment read them. Stopping the
// keep-alive or the network clears the logged-in flag. The work runs on the core's own thread,
// as the native core's callbacks do.
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.ClientConnectorAndroid;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.session.ClientSetting;
import app.session.OwnerType;
import app.session.ServerSetting;

public final class StandInCore
{
  private static final String LOGTAG = "StandInCore";

  /** The connect result reported for outgoing connects: there is no server to route them. */
  public static final String NO_SERVER = "NoServer";

  private static StandInCore instance = null;

  private final ExecutorService thread = Executors.newSingleThreadExecutor(new CoreThreadFactory());
  private final SecureRandom random = new SecureRandom();

  private volatile boolean keepAliveRunning = false;
  private volatile OutgoingRoute outgoingRoute = null;
  private volatile ClientConnectorAndroid.ConnectionParam lastConnect = noServer();

  private StandInCore()
  {
  }

  public static synchronized StandInCore getInstance()
  {
    if (instance == null)
    {
      instance = new StandInCore();
    }
    return instance;
  }

  public void initialize()
  {
    Logging.info(LOGTAG, "initialize");
  }

  public void startNetwork()
  {
    Logging.info(LOGTAG, "network started");
  }

  public void stopNetwork()
  {
    Logging.info(LOGTAG, "network stopped");
    keepAliveRunning = false;
    thread.execute(new Runnable()
    {
      @Override
      public void run()
      {
        Settings.setValue(OwnerType.MACHINE, ServerSetting.P_IS_LOGGED_IN, false);
      }
    });
  }

  public void shutdown()
  {
    Logging.info(LOGTAG, "shutdown");
    keepAliveRunning = false;
  }

  /**
   * Registers the device with the (stand-in) server: assigns its ID once, then reports it logged
   * in. The ID is written before the logged-in flag, so whoever reacts to the flag finds the ID.
   */
  public void startKeepAlive()
  {
    Logging.info(LOGTAG, "keep-alive started");
    keepAliveRunning = true;
    thread.execute(new Runnable()
    {
      @Override
      public void run()
      {
        if (!keepAliveRunning)
        {
          return;
        }
        int clientId = Settings.getInstance().getClientId();
        if (clientId == 0)
        {
          clientId = 100000000 + random.nextInt(900000000);
          Logging.info(LOGTAG, "assigned device ID " + clientId);
        }
        Settings.setClientInt(OwnerType.MACHINE, ClientSetting.P_REGISTERED_CLIENT_ID, clientId);
        Settings.setValue(OwnerType.MACHINE, ServerSetting.P_IS_LOGGED_IN, true);
      }
    });
  }

  public void stopKeepAlive()
  {
    Logging.info(LOGTAG, "keep-alive stopped");
    keepAliveRunning = false;
    thread.execute(new Runnable()
    {
      @Override
      public void run()
      {
        Settings.setValue(OwnerType.MACHINE, ServerSetting.P_IS_LOGGED_IN, false);
      }
    });
  }

  /**
   * Outgoing connects go through the maker's servers. Where a stand-in partner listens (see
   * setOutgoingRoute), the route gives the result; without a route the result is NO_SERVER.
   * The mode is the ConnectionMode value the app asks for; the session id names the pipe.
   */
  public ConnectionParam connect(String destination, int sessionId, int mode)
  {
    OutgoingRoute route = outgoingRoute;
    ClientConnectorAndroid.ConnectionParam param = route != null ? route.connect(destination, sessionId, mode) : null;
    if (param == null)
    {
      Logging.info(LOGTAG, "outgoing connect to " + destination + ": no server");
      param = noServer();
    }
    lastConnect = param;
    return new ConnectionParam(param);
  }

  private static ClientConnectorAndroid.ConnectionParam noServer()
  {
    ClientConnectorAndroid.ConnectionParam param = new ClientConnectorAndroid.ConnectionParam();
    param.result = NO_SERVER;
    return param;
  }

  /**
   * The connection parameters of the last outgoing connect (NO_SERVER before the first) through
   * the client connector.
   */
  public ClientConnectorAndroid.ConnectionParam getConnectionParams()
  {
    return lastConnect;
  }

  /** The routing servers' view of an outgoing connect: who answers at the destination. */
  public interface OutgoingRoute
  {
    /** The connect result, or null when nobody is reachable (no server). */
    ClientConnectorAndroid.ConnectionParam connect(String destination, int sessionId, int mode);
  }

  public void setOutgoingRoute(OutgoingRoute route)
  {
    outgoingRoute = route;
  }

  public void setFlags(int flags)
  {
    Logging.debug(LOGTAG, "setFlags " + flags);
  }

  /**
   * Connection-level messages (statistics, mode changes, console logging) the app sends to the
   * core. They are logged.
   */
  public void sendControlMessage(BCommand command)
  {
    Logging.debug(LOGTAG, "control message " + command);
  }

  private static final class CoreThreadFactory implements ThreadFactory
  {
    @Override
    public Thread newThread(Runnable runnable)
    {
      Thread t = new Thread(runnable, "StandInCore");
      t.setDaemon(true);
      return t;
    }
  }
}
