/*
 * Gives the Mode parameter of the connection-mode command its byte tag 1, which getCode returns.
 */
package app.session;

/**
 * Parameter of TVCmdConnectionMode.
 */
public enum TvParamKey implements ByteCodeValue {
   Mode(1);

   private final byte code;

   TvParamKey(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
