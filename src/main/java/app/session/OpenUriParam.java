/*
 * Byte tag of the URL parameter; the int code is narrowed to a byte.
 */
package app.session;

/**
 * Parameters of the open-URI command.
 */
public enum OpenUriParam implements ByteCodeValue {
   url(1);

   private final byte code;

   OpenUriParam(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
