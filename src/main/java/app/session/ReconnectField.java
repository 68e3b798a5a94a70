package app.session;

/**
 * Parameter of the ReconnectMessage control message.
 */
public enum ReconnectField implements ByteCodeValue {
   Show(1);

   private final byte code;

   ReconnectField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
