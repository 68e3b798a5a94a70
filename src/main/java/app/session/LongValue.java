/*
 * Immutable pair of a kind tag and a long; ZERO has kind 0.
 */
package app.session;

public class LongValue {
   public static final LongValue ZERO = new LongValue(0, 0L);
   public final int kind;
   public final long value;

   public LongValue(int kind, long value) {
      this.kind = kind;
      this.value = value;
   }
}
