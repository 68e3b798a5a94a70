/*
 * Mouse event fields with byte codes 0 to 3.
 */
package app.session;

public enum MouseField implements ByteCodeValue {
   Buttons(0),
   X(1),
   Y(2),
   Wheel(3);

   private final byte code;

   MouseField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
