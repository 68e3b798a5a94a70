/*
 * Pairs an int with a kind tag, also copied into count; ofValue hands out shared kind-4 instances
 * for 0 to 31 and allocates others, e.g. 100 or -1. ZERO alone has kind 0, so isObject is false
 * only for it.
 */
package app.session;

import android.util.SparseArray;

public class IntValue {
   private static final SparseArray cache = new SparseArray(32);
   public static final IntValue ZERO;
   public final int kind;
   public final int count;
   public final int value;

   static {
      for(int i = 0; i < 32; ++i) {
         cache.put(i, new IntValue(4, i));
      }

      ZERO = new IntValue(0, 0);
   }

   public static final IntValue ofValue(int value) {
      IntValue cached = (IntValue)cache.get(value);
      IntValue result;
      if(cached == null) {
         result = new IntValue(4, value);
      } else {
         result = cached;
      }

      return result;
   }

   private IntValue(int kind, int value) {
      this.kind = kind;
      this.count = kind;
      this.value = value;
   }

   public final boolean isObject() {
      return this.kind == 4;
   }
}
