/*
 * Byte tags 1 and 2 for protocol version and feature flags; each is narrowed to a byte.
 */
package app.session;

/**
 * Parameters of RSCmdRequestSession.
 */
public enum RequestField implements ByteCodeValue {
   ProtocolVersion(1),
   FeatureFlags(2);

   private final byte code;

   RequestField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
