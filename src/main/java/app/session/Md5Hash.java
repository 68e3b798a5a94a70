/*
 * Incremental MD5 hasher: update feeds raw bytes, or a string converted by
 * HelperFuncs.toUtf16LeBytes, and finish returns the digest. If MD5 is unavailable the error is
 * logged and digest stays null, so later calls throw.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hash
{
  private MessageDigest digest = null;

  public Md5Hash()
  {
    try
    {
      this.digest = MessageDigest.getInstance("MD5");
      return;
    }
    catch (NoSuchAlgorithmException e)
    {
      Logging.error("CryptoHash", "create MD5 " + e.getMessage());
    }
  }

  public byte[] finish()
  {
    return this.digest.digest();
  }

  public void update(String text)
  {
    update(HelperFuncs.toUtf16LeBytes(text));
  }

  public void update(byte[] data)
  {
    this.digest.update(data);
  }
}
