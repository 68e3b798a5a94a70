/*
 * Touch event fields with byte codes 0 to 5 exposed through getCode.
 */
package app.session;

public enum TouchField implements ByteCodeValue {
   ID(0),
   X(1),
   Y(2),
   Phase(3),
   Flags(4),
   Delay(5);

   private final byte code;

   TouchField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
