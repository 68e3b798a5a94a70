/*
 * Pairs the chat command's text and type parameters with one-byte tags, read back through getCode.
 */
package app.session;

/**
 * Parameters of the chat command.
 */
public enum CommandParam implements ByteCodeValue {
   Message(1),
   MessageType(2);

   private final byte code;

   CommandParam(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
