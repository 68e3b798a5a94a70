/*
 * Message fields with byte codes 1 and 2 for number and text.
 */
package app.session;

public enum MessageField implements ByteCodeValue {
   MessageNumber(1),
   MessageText(2);

   private final byte code;

   MessageField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
