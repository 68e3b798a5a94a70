package app.session;

import android.graphics.Rect;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

/**
 * A frame buffer passed from a grab method to the screen sender: its layout (buffer size in
 * pixels, the unscaled source size, bits per pixel, row stride in bytes, pixel format) and the
 * region that holds new content.
 */
public abstract class ImageBuffer
{
  private final int size;
  private final int width;
  private final int height;
  private final int sourceWidth;
  private final int sourceHeight;
  private final int bitsPerPixel;
  private final int stride;
  private final int pixelFormat;
  private final Rect dirtyRect = new Rect();

  protected ImageBuffer(int size, int width, int height, int sourceWidth, int sourceHeight,
      int bitsPerPixel, int stride, int pixelFormat)
  {
    this.size = size;
    this.width = width;
    this.height = height;
    this.sourceWidth = sourceWidth;
    this.sourceHeight = sourceHeight;
    this.bitsPerPixel = bitsPerPixel;
    this.stride = stride;
    this.pixelFormat = pixelFormat;
  }

  /**
   * True if a buffer of the same byte size has this layout, so it can be reused as it is.
   */
  public final boolean isCompatible(int width, int height, int sourceWidth, int sourceHeight,
      int bitsPerPixel, int stride, int pixelFormat)
  {
    return this.width == width && this.height == height && this.sourceWidth == sourceWidth
        && this.sourceHeight == sourceHeight && this.bitsPerPixel == bitsPerPixel
        && this.stride == stride && this.pixelFormat == pixelFormat;
  }

  public final int getSize()
  {
    return this.size;
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final int getHeight()
  {
    return this.height;
  }

  public final int getStride()
  {
    return this.stride;
  }

  public final int getBytesPerRow()
  {
    return this.stride;
  }

  public final int getRowStride()
  {
    return this.stride;
  }

  public final int getPixelFormat()
  {
    return this.pixelFormat;
  }

  /**
   * Bits per pixel, as the native sender takes it.
   */
  public final int getFormat()
  {
    return this.bitsPerPixel;
  }

  /**
   * Frames are copied upright, so the buffer carries no rotation.
   */
  public int getRotation()
  {
    return 0;
  }

  /**
   * The buffer width against the unscaled source width, in sixteenths (16 = unscaled).
   */
  public final int getScaleFactor()
  {
    return this.sourceWidth > 0 ? this.width * 16 / this.sourceWidth : 16;
  }

  public final void setRegion(int left, int top, int right, int bottom)
  {
    this.dirtyRect.set(left, top, right, bottom);
  }

  public final Rect getDirtyRect()
  {
    return this.dirtyRect;
  }

  public boolean isAddressBased()
  {
    return false;
  }

  public long getBufferAddress()
  {
    return 0L;
  }

  public boolean isDirect()
  {
    return false;
  }

  public ByteBuffer getDirectBuffer()
  {
    return null;
  }

  public FileDescriptor getFileDescriptor()
  {
    return null;
  }

  /**
   * Writes count bytes of data into the buffer, starting at byte offset.
   */
  public abstract void write(int offset, byte[] data, int count);

  public void release()
  {
  }
}
