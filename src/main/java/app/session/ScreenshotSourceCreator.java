/*
 * Parcelable creator that reads a PointerAction by its ordinal position.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenshotSourceCreator implements Parcelable.Creator {
   ScreenshotSourceCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return this.readFromParcel(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newScreenshotSourceArray(size);
   }

   public PointerAction readFromParcel(Parcel in) {
      // The int indexes values(), so a value outside the constant range throws
      // ArrayIndexOutOfBoundsException, and reordering the constants changes what is decoded.
      return PointerAction.values()[in.readInt()];
   }

   public PointerAction[] newScreenshotSourceArray(int size) {
      return new PointerAction[size];
   }
}
