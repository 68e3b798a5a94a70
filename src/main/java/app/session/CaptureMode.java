/*
 * Capture modes that travel through a Parcel as their own int code, not their ordinal. Reading
 * them back goes through CaptureModeCreator, which maps the code with fromCode.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

public enum CaptureMode implements Parcelable {
   None(0),
   Legacy(1),
   Pull(2),
   VirtualDisplay(3);

   public static final Creator CREATOR = new CaptureModeCreator();
   private final int code;

   private CaptureMode(int code) {
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.code);
   }

   /**
    * Linear search over the constants, so code 2 gives Pull. A code that no constant carries
    * throws IllegalArgumentException.
    */
   public static CaptureMode fromCode(int code) {
      CaptureMode[] modes;
      int count = (modes = values()).length;

      for(int i = 0; i < count; ++i) {
         CaptureMode current = modes[i];
         if(current.getCode() == code) {
            return current;
         }
      }

      throw new IllegalArgumentException("Unkown enum value");
   }

}
