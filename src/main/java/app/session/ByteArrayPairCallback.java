/*
 * Single-method listener that receives two byte arrays in one call, an encryption key and an HMAC
 * key.
 */
package app.session;

public interface ByteArrayPairCallback {
    void onKeysReceived(byte[] encryptionKey, byte[] hmacKey);
}
