/*
 * Carries a screenshot copy request across a Parcel, file descriptor included. bytesPerPixel is
 * never parcelled: both constructors derive it from pixelFormat through
 * ScreenshotInfo.bytesPerPixelOf, so sender and receiver agree as long as that mapping does.
 */
package app.session;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;

/**
 * A request to copy the current screenshot into a target shared-memory buffer: the target layout,
 * the orientation fix to apply and the target descriptor with its length.
 */
public class FrameRequest implements ScreenshotParcelable
{
  public static final Creator CREATOR = new ScreenshotDataCreator();

  public final int width;
  public final int height;
  public final int stride;
  public final int pixelFormat;
  public final int bytesPerPixel;
  public final int orientation;
  public final FileDescriptor target;
  public final int targetLength;

  public FrameRequest(int width, int height, int stride, int pixelFormat, int orientation,
      FileDescriptor target, int targetLength)
  {
    this.width = width;
    this.height = height;
    this.stride = stride;
    this.pixelFormat = pixelFormat;
    this.bytesPerPixel = ScreenshotInfo.bytesPerPixelOf(pixelFormat);
    this.orientation = orientation;
    this.target = target;
    this.targetLength = targetLength;
  }

  /**
   * Read order matches writeToParcel.
   */
  FrameRequest(Parcel in)
  {
    this.width = in.readInt();
    this.height = in.readInt();
    this.stride = in.readInt();
    this.pixelFormat = in.readInt();
    this.bytesPerPixel = ScreenshotInfo.bytesPerPixelOf(this.pixelFormat);
    this.orientation = in.readInt();
    // targetLength comes before the descriptor because writeToParcel writes it there; changing the
    // order on one side only shifts every later field.
    this.targetLength = in.readInt();
    ParcelFileDescriptor descriptor = in.readFileDescriptor();
    // If readFileDescriptor yields no descriptor, target stays null.
    this.target = descriptor != null ? descriptor.getFileDescriptor() : null;
  }

  @Override
  public int describeContents()
  {
    // Flags the parcel as carrying a file descriptor, which the write of target below puts in it.
    return CONTENTS_FILE_DESCRIPTOR;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeInt(this.stride);
    dest.writeInt(this.pixelFormat);
    dest.writeInt(this.orientation);
    dest.writeInt(this.targetLength);
    dest.writeFileDescriptor(this.target);
  }
}
