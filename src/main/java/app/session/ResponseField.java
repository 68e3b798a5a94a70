/*
 * Byte tags 1 to 4 in declaration order; each int code is narrowed to a byte by the constructor.
 */
package app.session;

/**
 * Parameters of RSCmdRequestSessionResponse.
 */
public enum ResponseField implements ByteCodeValue {
   ProtocolVersion(1),
   UseProtocolVersion(2),
   UseFeatureFlags(3),
   ServerType(4);

   private final byte code;

   ResponseField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
