package app.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a file-list entry lives: on this device or on the partner. Parcelled by ordinal (see
 * SourceCreator), so the order is fixed.
 */
public enum FileSource implements Parcelable {
   Local,
   Remote;

   public static final Parcelable.Creator CREATOR = new SourceCreator();

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(ordinal());
   }
}
