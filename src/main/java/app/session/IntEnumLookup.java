/*
 * Builds an int-code-to-constant map once from an enum class whose constants implement IntCode;
 * fromCode returns the match or the default given at construction. A repeated code keeps the last
 * constant.
 */
package app.session;

import android.util.SparseArray;

public class IntEnumLookup {
   private final Enum defaultValue;
   private final SparseArray valuesByCode;

   public IntEnumLookup(Class enumClass, Enum defaultValue) {
      this.defaultValue = defaultValue;
      Enum[] constants = (Enum[])enumClass.getEnumConstants();
      this.valuesByCode = new SparseArray(constants.length);
      int length = constants.length;

      for(int i = 0; i < length; ++i) {
         Enum item = constants[i];
         this.valuesByCode.put(((IntCode)item).getValue(), item);
      }

   }

   public Enum fromCode(int code) {
      return (Enum)this.valuesByCode.get(code, this.defaultValue);
   }
}
