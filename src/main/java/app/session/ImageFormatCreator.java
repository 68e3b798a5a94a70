/*
 * Parcelable creator that reads a KeyAction from a Parcel by matching its int code field.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageFormatCreator implements Parcelable.Creator {
   ImageFormatCreator() {
   }

   @Override
   public Object createFromParcel(Parcel in) {
      return this.readFromParcel(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.newImageFormatArray(size);
   }

   public KeyAction readFromParcel(Parcel in) {
      int value = in.readInt();
      KeyAction[] actions;
      int count = (actions = KeyAction.values()).length;

      // Linear search over KeyAction values comparing the code field. When no constant carries the
      // value, null is returned instead of an exception.
      for(int i = 0; i < count; ++i) {
         KeyAction current = actions[i];
         if(value == current.code) {
            return current;
         }
      }

      return null;
   }

   public KeyAction[] newImageFormatArray(int size) {
      return new KeyAction[size];
   }
}
