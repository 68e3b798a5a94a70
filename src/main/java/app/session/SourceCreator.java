/*
 * Parcelable creator that reads a FileSource by its ordinal position.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceCreator implements Parcelable.Creator {
   SourceCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return this.readFromParcel(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newSourceArray(size);
   }

   public FileSource readFromParcel(Parcel in) {
      // The int indexes values(); a value outside the constant range throws
      // ArrayIndexOutOfBoundsException.
      return FileSource.values()[in.readInt()];
   }

   public FileSource[] newSourceArray(int size) {
      return new FileSource[size];
   }
}
