/*
 * Rebuilds CaptureMode values from a Parcel by reading the int code that writeToParcel wrote.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class CaptureModeCreator implements Parcelable.Creator {
   CaptureModeCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return this.readFromParcel(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newCaptureModeArray(size);
   }

   public CaptureMode readFromParcel(Parcel in) {
      CaptureMode result = null;

      // An unknown code makes fromCode throw. The exception is swallowed here, so the caller gets
      // null instead.
      try {
         result = CaptureMode.fromCode(in.readInt());
         return result;
      } catch (IllegalArgumentException ignored) {
         return result;
      }
   }

   public CaptureMode[] newCaptureModeArray(int size) {
      return new CaptureMode[size];
   }
}
