/*
 * Parcelable creator that reads an EntryType by its ordinal position.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemTypeCreator implements Parcelable.Creator {
   ItemTypeCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return this.readFromParcel(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newItemTypeArray(size);
   }

   public EntryType readFromParcel(Parcel in) {
      // The int indexes values(), so a value outside the constant range throws
      // ArrayIndexOutOfBoundsException. Reordering the constants changes what is decoded.
      return EntryType.values()[in.readInt()];
   }

   public EntryType[] newItemTypeArray(int size) {
      return new EntryType[size];
   }
}
