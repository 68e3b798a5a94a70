package app.session;

/**
 * Parameters of the echo command: the partner's packet number, echoed back.
 */
public enum EchoProperty implements ByteCodeValue {
   PacketNr(1);

   private final byte code;

   EchoProperty(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
