/*
 * Marker coordinate fields, MarkerX and MarkerY, with byte codes 0 and 1.
 */
package app.session;

public enum MarkerField implements ByteCodeValue {
   MarkerX(0),
   MarkerY(1);

   private final byte code;

   MarkerField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
