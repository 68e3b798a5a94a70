/*
 * Parcelable creator whose readFromParcel delegates to the FrameRequest constructor that takes a
 * Parcel.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenshotDataCreator implements Parcelable.Creator {
   ScreenshotDataCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return this.readFromParcel(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newScreenshotDataArray(size);
   }

   public FrameRequest readFromParcel(Parcel in) {
      return new FrameRequest(in);
   }

   /**
    * Array factory for Parcel reads; the slots start null and are filled by the caller.
    */
   public FrameRequest[] newScreenshotDataArray(int size) {
      return new FrameRequest[size];
   }
}
