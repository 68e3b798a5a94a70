// Stand-in for the supporter joining an instant-support session code and for the routing servers
// between the two sides: the supporter names a code the device registered (NativeStandIn holds the
// registrations), the core opens the incoming session with the code's endpoint and the session's
// key pair, and once the two sides have exchanged their information the supporter's side reports
// the session's authentication passed (TVCmdAuthenticate, Authenticated true). That and the rest
// of the session are StandInPartner's (its session marked instant).
package com.ixnevan.teamviewerlib.network;

import com.ixnevan.teamviewerlib.NativeStandIn;

import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.session.EncryptedEndpoint;

final class StandInPartnerInstant
{
  private static final SecureRandom random = new SecureRandom();
  /** Session ids of instant-support sessions (apart from StandInPartner's own). */
  private static final AtomicInteger nextSessionId = new AtomicInteger(1001);

  private StandInPartnerInstant()
  {
  }

  /**
   * `partner connect-code [CODE] [NAME]`: joins the registered session code (the only one when
   * none is given). No session may be open.
   */
  static void connect(String arg)
  {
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
      return;
    }
    // The servers route a code only to the device that registered it.
    if (!codes.contains(code))
    {
      StandInPartner.note("connect-code: no device registered " + code + " (registered: " + codes + ")");
      return;
    }
    EncryptedEndpoint endpoint = new EncryptedEndpoint(String.valueOf(code), null);
    byte[] publicKey = new byte[32];
    byte[] privateKey = new byte[32];
    random.nextBytes(publicKey);
    random.nextBytes(privateKey);
    endpoint.setPublicKey(publicKey);
    endpoint.setPrivateKey(privateKey);
    StandInPartner.PartnerSession s = new StandInPartner.PartnerSession(name, StandInPartner.randomPartnerId(), nextSessionId.getAndIncrement(), true);
    StandInPartner.start(s, "session code " + code, endpoint);
  }
}
