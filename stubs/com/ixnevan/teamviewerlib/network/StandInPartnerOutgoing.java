// Stand-in for the partner an outgoing connection of the app reaches (a machine online with an ID
// and a password, a meeting, a file-transfer partner) and for the routing servers that put the
// connect through. "partner listen ID PASSWORD [NAME]" puts the partner online; an outgoing
// connect to that ID is then routed to it (StandInCore's outgoing route), with any other ID the
// router answers "IdNotFound". On the session pipe the partner plays the incoming side of the login:
// it offers its protocol version, tells its information before authentication, starts the
// password authentication and checks the proof the app sends against the password it was given
// (AuthenticationMethodAdapter.proofFor); a wrong password gets a retry with a password challenge
// (MD5 of the challenge and the password, as the app's challenge response is formed), and after
// the last retry the partner refuses. Lines are printed as StandInPartner prints them.
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.authentication.AuthenticationMethodAdapter;
import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.swig.tvmodellocator.ClientConnectorAndroid;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import app.session.CommandField;
import app.session.CommandMessage;
import app.session.ConnectionMode;
import app.session.ControlCommandType;
import app.session.DataField2;
import app.session.HandshakeField;
import app.session.Md5Hash;
import app.session.TvCommandType;

public final class StandInPartnerOutgoing implements StandInCore.OutgoingRoute
{
  /** Password attempts the partner accepts: the first and two retries. */
  static final int ATTEMPTS = 3;

  private static final SecureRandom random = new SecureRandom();
  private static volatile StandInPartnerOutgoing listening = null;

  private final String id;
  private final String password;
  private final String name;
  private volatile Login current = null;

  private StandInPartnerOutgoing(String id, String password, String name)
  {
    this.id = id;
    this.password = password;
    this.name = name;
  }

  /**
   * The partner lines of outgoing connections (without "partner"); false for any other line.
   */
  static boolean script(String verb, String arg)
  {
    if (verb.equals("listen"))
    {
      String[] w = arg.split("\\s+", 3);
      if (w.length < 2)
      {
        StandInPartner.note("listen: ID and password needed");
        return true;
      }
      StandInPartnerOutgoing partner = new StandInPartnerOutgoing(plain(w[0]), w[1], w.length > 2 ? w[2] : "Partner");
      listening = partner;
      StandInCore.getInstance().setOutgoingRoute(partner);
      StandInPartner.note("online as " + partner.name + " (ID " + partner.id + "), waiting for connections");
      return true;
    }
    return false;
  }

  private static String plain(String id)
  {
    return id.replace(" ", "").replace("-", "");
  }

  /** The router: the listening partner takes connects to its ID. */
  @Override
  public ClientConnectorAndroid.ConnectionParam connect(String destination, int sessionId, int mode)
  {
    ClientConnectorAndroid.ConnectionParam param = new ClientConnectorAndroid.ConnectionParam();
    if (destination == null || !plain(destination).equals(id) || this != listening)
    {
      StandInPartner.note("router: nobody is online as " + destination);
      param.result = "IdNotFound";
      return param;
    }
    Login old = current;
    if (old != null && !old.pipe.isClosed())
    {
      StandInPartner.note("router: " + id + " is in a session");
      param.result = "ConnectAlreadyJoined";
      return param;
    }
    ConnectionMode connectionMode = modeOf(mode);
    StandInPartner.note("router: " + connectionMode + " connect to " + id + ", session " + sessionId);
    param.dyngateId = id.matches("\\d{1,18}") ? Long.parseLong(id) : 0;
    param.relayAddress = "";
    param.result = "Success";
    param.serverAddress = "";
    param.valueOne = StandInPartner.license();
    param.guid = UUID.randomUUID().toString();
    Login login = new Login(sessionId, connectionMode);
    current = login;
    login.open();
    return param;
  }

  private static ConnectionMode modeOf(int value)
  {
    for (ConnectionMode m : ConnectionMode.values())
    {
      if (m.getValue() == value)
      {
        return m;
      }
    }
    return ConnectionMode.CM_Unknown;
  }

  /** What the app answers a password challenge with (its challenge response). */
  static byte[] challengeResponse(byte[] challenge, String password)
  {
    Md5Hash md5 = new Md5Hash();
    md5.update(challenge);
    md5.update(password);
    return md5.finish();
  }

  /** The partner's side of one outgoing connection: the login as its incoming side. */
  final class Login
  {
    final int sessionId;
    final ConnectionMode mode;
    final PseudoSocketAdapter.Channel pipe;
    private int attempts = 0;
    private byte[] challenge = null;
    private boolean authenticated = false;

    Login(int sessionId, ConnectionMode mode)
    {
      this.sessionId = sessionId;
      this.mode = mode;
      this.pipe = PseudoSocketAdapter.channel(sessionId);
    }

    void open()
    {
      Thread reader = new Thread(this::readLoop, "StandInPartnerOutgoing-" + sessionId);
      reader.setDaemon(true);
      reader.start();
      // The incoming side speaks first: the protocol version it offers (12 characters, the
      // version in characters 3-5).
      CommandMessage version = new CommandMessage(TvCommandType.TVCmdNegotiateVersion);
      String offer = "000" + String.format(Locale.ROOT, "%03d", StandInPartner.LOGIN_PROTOCOL_VERSION) + "000000";
      version.put(DataField2.Data, offer.getBytes(StandardCharsets.US_ASCII));
      send(version);
    }

    private void readLoop()
    {
      BCommand cmd;
      while ((cmd = pipe.receiveFromApp()) != null)
      {
        try
        {
          onCommand(cmd);
        }
        catch (RuntimeException e)
        {
          StandInPartner.note("error: " + e);
        }
        finally
        {
          cmd.release();
        }
      }
      StandInPartner.note("session " + sessionId + " closed");
    }

    private void send(BCommand cmd)
    {
      StandInPartner.sendOn(pipe, cmd);
    }

    private void onCommand(BCommand cmd)
    {
      StandInPartner.printReceived(cmd);
      if (cmd.getType() != ControlCommandType.TVCommand)
      {
        return;
      }
      CommandMessage message = new CommandMessage(cmd);
      switch (message.getCommandType())
      {
        case TVCmdNegotiateVersion:
          sendInfoBeforeAuthentication();
          break;
        case TVCmdInfoBeforeAuthentication:
          startAuthentication(message);
          break;
        case TVCmdAuthenticate:
          onAuthenticate(message);
          break;
        default:
          break;
      }
    }

    /** What the incoming side tells before the authentication. */
    private void sendInfoBeforeAuthentication()
    {
      CommandMessage info = new CommandMessage(TvCommandType.TVCmdInfoBeforeAuthentication);
      info.put(HandshakeField.ConnType, mode.getValue());
      info.put(HandshakeField.ServerConnType, mode.getValue());
      info.put(HandshakeField.OSType, StandInPartner.ownOperatingSystem().getValue());
      info.put(HandshakeField.OSVersion, System.getProperty("os.version", ""));
      info.put(HandshakeField.CanMeetingCommands, mode == ConnectionMode.Meeting);
      info.put(HandshakeField.LicenseFeatures, StandInPartner.license());
      info.put(HandshakeField.DisplayName, name);
      if (mode == ConnectionMode.Meeting)
      {
        info.put(HandshakeField.MeetingUsername, name);
      }
      send(info);
    }

    /** The app told its information: the partner asks for the password. */
    private void startAuthentication(CommandMessage info)
    {
      StandInPartner.note("app connects as \"" + info.getStringParam(HandshakeField.DisplayName).value + "\""
          + (info.getStringParam(HandshakeField.MeetingUsername).count > 0
              ? ", meeting user \"" + info.getStringParam(HandshakeField.MeetingUsername).value + "\"" : "")
          + ", connection type " + modeOf(info.getIntParam(HandshakeField.ConnType).value));
      CommandMessage start = new CommandMessage(TvCommandType.TVCmdAuthenticate);
      start.put(CommandField.StartSRPAuth, true);
      start.put(CommandField.StartSRPAuth_Identifier, id);
      send(start);
    }

    private void onAuthenticate(CommandMessage cmd)
    {
      if (cmd.getIntParam(CommandField.IncomingDenied).kind > 0)
      {
        StandInPartner.note("the app broke off the login (reason " + cmd.getIntParam(CommandField.IncomingDenied).value + ")");
        return;
      }
      byte[] response = cmd.getByteArrayParam(CommandField.Response).value;
      if (response == null || authenticated)
      {
        return;
      }
      byte[] expected = challenge != null ? challengeResponse(challenge, password) : AuthenticationMethodAdapter.proofFor(password, id);
      attempts++;
      CommandMessage answer = new CommandMessage(TvCommandType.TVCmdAuthenticate);
      if (Arrays.equals(response, expected))
      {
        authenticated = true;
        StandInPartner.note("password right (attempt " + attempts + ")");
        answer.put(CommandField.Authenticated, 1);
      }
      else if (attempts < ATTEMPTS)
      {
        StandInPartner.note("password wrong (attempt " + attempts + "), asking again");
        challenge = new byte[16];
        random.nextBytes(challenge);
        answer.put(CommandField.Challenge, challenge.clone());
        answer.put(CommandField.Retries, ATTEMPTS - attempts);
        answer.put(CommandField.RetryReason, 0);
      }
      else
      {
        StandInPartner.note("password wrong (attempt " + attempts + "), refused");
        answer.put(CommandField.Authenticated, 0);
      }
      send(answer);
    }
  }
}
