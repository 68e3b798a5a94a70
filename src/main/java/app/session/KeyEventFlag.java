/*
 * Key event flags with explicit byte codes; the values skip 3 and 6.
 */
package app.session;

public enum KeyEventFlag implements ByteCodeValue {
   Virtual(0),
   Unicode(1),
   Released(2),
   Extended(4),
   ResetKeyboard(5),
   NumlockActive(7),
   LeftRightVirtual(8);

   private final byte code;

   KeyEventFlag(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
