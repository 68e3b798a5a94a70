/*
 * Maps the clipboard command's text parameter to the one-byte tag that getCode returns.
 */
package app.session;

/**
 * Parameters of the clipboard command.
 */
public enum ClipboardParam implements ByteCodeValue {
   Text(1);

   private final byte code;

   ClipboardParam(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
