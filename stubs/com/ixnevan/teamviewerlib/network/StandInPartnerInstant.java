// Stand-in for the supporter joining an instant-support session code and for the routing servers
// between the two sides: the supporter names a code the device registered (NativeStandIn holds the
// registrations), the core opens the incoming session with the code's endpoint and the session's
// key pair, and once the two sides have exchanged their information the supporter's side reports
// the session's authentication passed (TVCmdAuthenticate, Authenticated true). The rest of the
// session is StandInPartner's.
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.NativeStandIn;
import com.ixnevan.teamviewerlib.bcommands.BCommand;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.session.CommandField;
import app.session.CommandMessage;
import app.session.ControlCommandType;
import app.session.EncryptedEndpoint;
import app.session.SessionManager;
import app.session.TvCommandType;

final class StandInPartnerInstant
{
  private static final SecureRandom random = new SecureRandom();
  /** Session ids of instant-support sessions (apart from StandInPartner's own). */
  private static final AtomicInteger nextSessionId = new AtomicInteger(1001);
  private static final Set<StandInPartner.PartnerSession> sessions =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<StandInPartner.PartnerSession, Boolean>()));

  private StandInPartnerInstant()
  {
  }

  /**
   * `partner connect-code [CODE] [NAME]`: joins the registered session code (the only one when
   * none is given). Returns the session now current.
   */
  static StandInPartner.PartnerSession connect(String arg, StandInPartner.PartnerSession current)
  {
    if (current != null && !current.closed)
    {
      StandInPartner.note("connect-code: a session is open (" + current.sessionId + ")");
      return current;
    }
    String[] words = arg.isEmpty() ? new String[0] : arg.split("\\s+", 2);
    Set<Integer> codes = NativeStandIn.getRegisteredSessionCodes();
    int code;
    String name = "Supporter";
    if (words.length > 0 && words[0].replaceAll("[sS-]", "").matches("[0-9]+"))
    {
      code = Integer.parseInt(words[0].replaceAll("[sS-]", ""));
      if (words.length > 1)
      {
        name = words[1];
      }
    }
    else if (codes.size() == 1)
    {
      code = codes.iterator().next();
      if (!arg.isEmpty())
      {
        name = arg;
      }
    }
    else
    {
      StandInPartner.note("connect-code: registered codes " + codes + ", name one");
      return current;
    }
    // The servers route a code only to the device that registered it.
    if (!codes.contains(code))
    {
      StandInPartner.note("connect-code: no device registered " + code + " (registered: " + codes + ")");
      return current;
    }
    int partnerId = 100000000 + random.nextInt(900000000);
    int sessionId = nextSessionId.getAndIncrement();
    EncryptedEndpoint endpoint = new EncryptedEndpoint(String.valueOf(code), null);
    byte[] publicKey = new byte[32];
    byte[] privateKey = new byte[32];
    random.nextBytes(publicKey);
    random.nextBytes(privateKey);
    endpoint.setPublicKey(publicKey);
    endpoint.setPrivateKey(privateKey);
    StandInPartner.PartnerSession s = new StandInPartner.PartnerSession(name, partnerId, sessionId);
    sessions.add(s);
    StandInPartner.note("connect-code " + name + " (ID " + partnerId + ") to session code " + code + ", session " + sessionId);
    s.open();
    SessionManager.getInstance().createSession(endpoint, sessionId);
    return s;
  }

  /**
   * After the partner answered the app's information before authentication, the supporter's
   * side of an instant-support session reports the authentication passed.
   */
  static void afterCommand(StandInPartner.PartnerSession s, BCommand cmd)
  {
    if (!sessions.contains(s) || cmd.getType() != ControlCommandType.TVCommand)
    {
      return;
    }
    if (new CommandMessage(cmd).getCommandType() == TvCommandType.TVCmdInfoBeforeAuthentication)
    {
      CommandMessage auth = new CommandMessage(TvCommandType.TVCmdAuthenticate);
      auth.put(CommandField.Authenticated, true);
      s.send(auth, null);
    }
  }
}
