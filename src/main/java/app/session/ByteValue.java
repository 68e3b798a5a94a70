/*
 * Pairs a byte code with a kind tag; ofCode returns a shared kind-1 instance for codes 0 to 15 and
 * allocates a fresh one otherwise, e.g. for 20 or -1. ZERO alone has kind 0.
 */
package app.session;

import android.util.SparseArray;

public class ByteValue {
   private static final SparseArray cache = new SparseArray(16);
   public static final ByteValue ZERO;
   public final byte code;
   public final int kind;

   static {
      for(int i = 0; i < 16; ++i) {
         cache.put(i, new ByteValue(1, (byte)i));
      }

      ZERO = new ByteValue(0, (byte)0);
   }

   public static final ByteValue ofCode(byte code) {
      ByteValue cached = (ByteValue)cache.get(code);
      ByteValue result;
      if(cached == null) {
         result = new ByteValue(1, code);
      } else {
         result = cached;
      }

      return result;
   }

   private ByteValue(int kind, byte code) {
      this.kind = kind;
      this.code = code;
   }
}
