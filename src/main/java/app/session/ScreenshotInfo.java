/*
 * Describes a frame's size, line stride, orientation and pixel format, and carries them across a
 * Parcel. bytesPerPixel is not written to the parcel; each constructor instead derives it from the
 * pixel format through Android's PixelFormat lookup.
 */
package app.session;

import android.graphics.PixelFormat;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevan.corelib.logging.Logging;

public class ScreenshotInfo implements ScreenshotParcelable {
   public static final Parcelable.Creator CREATOR = new TouchStateCreator();
   private int height;
   private int width;
   private int stride;
   private int pixelFormat;
   private int bytesPerPixel;
   private int orientation;

   public ScreenshotInfo(int width, int height, int lineStride, int orientation, int pixelFormat) {
      this.height = height;
      this.width = width;
      this.bytesPerPixel = bytesPerPixelOf(pixelFormat);
      this.stride = lineStride;
      this.orientation = orientation;
      this.pixelFormat = pixelFormat;
   }

   public ScreenshotInfo() {
      this(0, 0, 0, 0, 0);
   }

   /**
    * Reads the fields in the same order writeToParcel writes them: height, width, stride, pixel
    * format, orientation. Changing one side needs the same change on the other.
    */
   ScreenshotInfo(Parcel in) {
      this.height = in.readInt();
      this.width = in.readInt();
      this.stride = in.readInt();
      this.pixelFormat = in.readInt();
      this.orientation = in.readInt();
      this.bytesPerPixel = bytesPerPixelOf(this.pixelFormat);
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.height);
      dest.writeInt(this.width);
      dest.writeInt(this.stride);
      dest.writeInt(this.pixelFormat);
      dest.writeInt(this.orientation);
   }

   public static int bytesPerPixelOf(int format) {
      int bytesPerPixel = 0;

      // An unsupported format makes getPixelFormatInfo throw. The error is logged and 0 is
      // returned, so 0 means the format was not recognised.
      try {
         PixelFormat info = new PixelFormat();
         PixelFormat.getPixelFormatInfo(format, info);
         bytesPerPixel = info.bytesPerPixel;
      } catch (IllegalArgumentException ex) {
         Logging.error("ScreenshotInfo", "got invalid pixel format when determining pixel stride: " + format);
      }

      return bytesPerPixel;
   }
}
