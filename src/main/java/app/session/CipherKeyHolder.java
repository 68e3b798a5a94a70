/*
 * Base class keeping the secret key and IV a cipher was built with.
 */
package app.session;

import javax.crypto.SecretKey;

class CipherKeyHolder
{
  protected final byte[] iv;
  protected final SecretKey key;

  protected CipherKeyHolder(SecretKey key, byte[] iv)
  {
    this.key = key;
    this.iv = iv;
  }
}
