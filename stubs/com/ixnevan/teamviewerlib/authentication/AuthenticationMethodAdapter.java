// Stand-in for the maker's authentication core (its SRP and token methods), which can't be had.
// A method holds the secret the app was given; the app proves it with a SHA-256 digest sent in
// TVCmdAuthenticate/Response, and the partner answers with Authenticated true or false. The
// stand-in partner checks the digest against the password it was given (proofFor), so any other
// password is refused.
package com.ixnevan.teamviewerlib.authentication;

import app.session.AuthResult;
import app.session.CommandField;
import app.session.CommandMessage;
import app.session.ConnectionFlag;
import app.session.TvCommandType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AuthenticationMethodAdapter
{
  public static final class Result
  {
    public final CommandMessage command;
    public final AuthResult authResult;

    Result(CommandMessage command, AuthResult authResult)
    {
      this.command = command;
      this.authResult = authResult;
    }
  }

  private static final AtomicLong nextMethod = new AtomicLong(1);
  private static final Map<Long, byte[]> secrets = new ConcurrentHashMap<Long, byte[]>();

  private final long method;
  private boolean started;

  public AuthenticationMethodAdapter(long method, Object callback)
  {
    this.method = method;
  }

  public static long createMethod(int passwordVersion1, int passwordVersion2, int passwordVersion3, int passwordVersion4)
  {
    return store(proofFor(passwordVersion1 + "." + passwordVersion2 + "." + passwordVersion3 + "." + passwordVersion4));
  }

  /** Both strings make the secret (a password and its identifier, or a key pair). */
  public static long createMethod(String first, String second)
  {
    return store(proofFor(first, second));
  }

  public static long createMethod(String publicKey, String privateKey, String systemToken, String userId)
  {
    return store(proofFor(privateKey + "/" + systemToken + "/" + userId));
  }

  public static long createMethod(byte[] token, byte[] verifier)
  {
    return store(proofFor(new String(verifier, StandardCharsets.UTF_8)));
  }

  /** The digest a partner expects for the given secret. */
  public static byte[] proofFor(String secret)
  {
    try
    {
      return MessageDigest.getInstance("SHA-256").digest(String.valueOf(secret).getBytes(StandardCharsets.UTF_8));
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** The digest a partner expects for the secret made of two strings (see createMethod). */
  public static byte[] proofFor(String first, String second)
  {
    return proofFor(first + "\n" + second);
  }

  private static long store(byte[] proof)
  {
    long id = nextMethod.getAndIncrement();
    secrets.put(id, proof);
    return id;
  }

  /**
   * With null it starts: the command to send carries the proof. With the partner's answer it
   * ends: Authenticated true is AuthOk, false AuthDenied.
   */
  public Result handleCommand(CommandMessage command)
  {
    byte[] proof = secrets.get(method);
    if (proof == null)
    {
      return new Result(null, AuthResult.AuthCancelledOrError);
    }
    if (command == null)
    {
      started = true;
      CommandMessage start = new CommandMessage(TvCommandType.TVCmdAuthenticate);
      start.put(CommandField.Response, Arrays.copyOf(proof, proof.length));
      return new Result(start, AuthResult.AuthInProgress);
    }
    ConnectionFlag answer = command.getBoolParam(CommandField.Authenticated);
    if (!started || answer.mode == 0)
    {
      return new Result(null, AuthResult.AuthCancelledOrError);
    }
    return new Result(null, answer.exclusive ? AuthResult.AuthOk : AuthResult.AuthDenied);
  }

  public void release()
  {
    secrets.remove(method);
  }
}
