/*
 * TypedValue holding a byte array; EMPTY has kind 0, so hasValue is false.
 */
package app.session;

public class EmptyResultBytes extends TypedValue {
   public static final EmptyResultBytes EMPTY = new EmptyResultBytes(0, null);

   public EmptyResultBytes(int kind, byte[] payload) {
      super(kind, payload);
   }
}
