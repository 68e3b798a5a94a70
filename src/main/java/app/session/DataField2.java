/*
 * Single-field enum whose Data constant carries byte code 1.
 */
package app.session;

public enum DataField2 implements ByteCodeValue {
   Data(1);

   private final byte code;

   DataField2(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
