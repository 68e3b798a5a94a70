/*
 * Builds a reverse map from byte code to enum constant once in the constructor, then fromCode
 * returns the matching constant or the default given at construction.
 */
package app.session;

import android.util.SparseArray;

public class ByteEnumLookup {
   private final Enum defaultValue;
   private final SparseArray valuesByCode;

   public ByteEnumLookup(Class enumClass, Enum defaultValue) {
      this.defaultValue = defaultValue;
      Enum[] constants = (Enum[])enumClass.getEnumConstants();
      this.valuesByCode = new SparseArray(constants.length);
      Enum[] items = constants;
      int length = constants.length;

      for(int i = 0; i < length; ++i) {
         Enum item = items[i];
         // Every constant must implement ByteCode; a repeated code keeps the last constant stored.
         this.valuesByCode.put(((ByteCode)item).getCode(), item);
      }

   }

   public Enum fromCode(byte code) {
      return (Enum)this.valuesByCode.get(code, this.defaultValue);
   }
}
