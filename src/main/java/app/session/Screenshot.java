package app.session;

/**
 * Geometry of a captured screenshot. An orientation of -1 means the capture could not tell it.
 * The constructor's errorCode is not kept; nothing reads it.
 */
public class Screenshot
{
  private final int width;
  private final int height;
  private final int bytesPerPixel;
  private final int stride;
  private final int orientation;
  private final int pixelFormat;

  public Screenshot(int width, int height, int bytesPerPixel, int stride, int orientation,
      int pixelFormat, int errorCode)
  {
    this.width = width;
    this.height = height;
    this.bytesPerPixel = bytesPerPixel;
    this.stride = stride;
    this.orientation = orientation;
    this.pixelFormat = pixelFormat;
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }

  public int getBytesPerPixel()
  {
    return this.bytesPerPixel;
  }

  public int getStride()
  {
    return this.stride;
  }

  public int getOrientation()
  {
    return this.orientation;
  }

  public int getPixelFormat()
  {
    return this.pixelFormat;
  }
}
