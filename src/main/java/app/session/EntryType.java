package app.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of a file-list entry. Parcelled by ordinal (see ItemTypeCreator), so the order is fixed.
 */
public enum EntryType implements Parcelable {
   Drive,
   Directory,
   File;

   public static final Parcelable.Creator CREATOR = new ItemTypeCreator();

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(ordinal());
   }
}
