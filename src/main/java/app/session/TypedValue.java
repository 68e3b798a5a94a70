/*
 * Base for a kind-tagged payload; hasValue is true only when kind is positive.
 */
package app.session;

public abstract class TypedValue {
   public final int kind;
   public final Object payload;

   protected TypedValue(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   public final boolean hasValue() {
      return this.kind > 0;
   }
}
