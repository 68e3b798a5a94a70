/*
 * Pairs the ConnectionInfo message's protocol and byte counter parameters with the one-byte tags
 * getCode returns.
 */
package app.session;

/**
 * Parameters of the ConnectionInfo control message.
 */
public enum ConnectionInfoField implements ByteCodeValue {
   ConnectionProtocol(1),
   BytesReceived(2),
   BytesSent(3);

   private final byte code;

   ConnectionInfoField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
