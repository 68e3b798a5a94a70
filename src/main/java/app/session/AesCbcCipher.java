/*
 * Wraps two AES/CBC ciphers without padding, one for encryption and one for decryption, sharing
 * one key and IV; create builds both, and each operation is a single doFinal that logs and returns
 * null on GeneralSecurityException rather than throwing.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcCipher extends CipherKeyHolder
{
  protected final Cipher decryptCipher;
  protected final Cipher encryptCipher;

  protected AesCbcCipher(Cipher encryptCipher, Cipher decryptCipher, SecretKey key, byte[] iv)
  {
    super(key, iv);
    this.encryptCipher = encryptCipher;
    this.decryptCipher = decryptCipher;
  }

  public static AesCbcCipher create(byte[] keyBytes)
  {
    try
    {
      byte[] iv = new byte[16];
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      Cipher encrypt = Cipher.getInstance("AES/CBC/NoPadding");
      // Mode 1 is Cipher.ENCRYPT_MODE; mode 2 below is Cipher.DECRYPT_MODE.
      encrypt.init(1, keySpec, ivSpec);
      Cipher decrypt = Cipher.getInstance("AES/CBC/NoPadding");
      decrypt.init(2, keySpec, ivSpec);
      AesCbcCipher cipher = new AesCbcCipher(encrypt, decrypt, keySpec, iv);
      return cipher;
    }
    catch (GeneralSecurityException e)
    {
      Logging.error("TV_AesCbcCipher", "newCipher key/iv " + e.getMessage());
    }
    return null;
  }

  public byte[] decrypt(byte[] data, int offset, int length)
  {
    try
    {
      // With NoPadding, length must be a multiple of 16, otherwise doFinal throws and null comes
      // back.
      byte[] result = this.decryptCipher.doFinal(data, offset, length);
      return result;
    }
    catch (GeneralSecurityException e)
    {
      Logging.error("TV_AesCbcCipher", "decrypt " + e.getMessage());
    }
    return null;
  }

  public byte[] encrypt(byte[] data, int offset, int length)
  {
    try
    {
      // Aligned input is encrypted directly; otherwise it is copied into a zero-filled buffer one
      // block longer than its whole blocks, e.g. length 20 becomes 16 * (1 + 1) = 32 bytes with 12
      // trailing zeros.
      if (length % 16 == 0)
        return this.encryptCipher.doFinal(data, offset, length);
      // zero-pad the input up to the next full block
      byte[] padded = new byte[16 * (1 + length / 16)];
      System.arraycopy(data, offset, padded, 0, length);
      byte[] result = this.encryptCipher.doFinal(padded);
      return result;
    }
    catch (GeneralSecurityException e)
    {
      Logging.error("TV_AesCbcCipher", "encrypt " + e.getMessage());
    }
    return null;
  }
}
