/*
 * The one constant names the single parameter of that command and pairs it with its one-byte tag.
 */
package app.session;

/**
 * Parameter of TVCmdClientInputDisable.
 */
public enum ClientInputField implements ByteCodeValue {
   ClientInput_Disable(1);

   private final byte code;

   ClientInputField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
