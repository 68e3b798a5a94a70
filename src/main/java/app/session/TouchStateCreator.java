/*
 * Rebuilds ScreenshotInfo objects from a Parcel and makes typed ScreenshotInfo arrays, as
 * Parcelable.Creator requires.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of ScreenshotInfo.
 */
final class TouchStateCreator implements Parcelable.Creator {
   TouchStateCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return new ScreenshotInfo(in);
   }

   @Override
   public Object[] newArray(int size) {
      // The new array's elements start as null.
      return new ScreenshotInfo[size];
   }
}
