package app.session;

import java.nio.ByteBuffer;

/**
 * An image buffer in direct memory, filled from the virtual display's image reader.
 */
public class VirtualImageBuffer extends ImageBuffer
{
  private final ByteBuffer buffer;

  public VirtualImageBuffer(int size, int width, int height, int sourceWidth, int sourceHeight,
      int bitsPerPixel, int stride, int pixelFormat)
  {
    super(size, width, height, sourceWidth, sourceHeight, bitsPerPixel, stride, pixelFormat);
    this.buffer = ByteBuffer.allocateDirect(size);
  }

  /**
   * Takes over the memory of a buffer of the same size with a new layout.
   */
  public VirtualImageBuffer(VirtualImageBuffer previous, int width, int height, int sourceWidth,
      int sourceHeight, int bitsPerPixel, int stride, int pixelFormat)
  {
    super(previous.getSize(), width, height, sourceWidth, sourceHeight, bitsPerPixel, stride,
        pixelFormat);
    this.buffer = previous.buffer;
  }

  public ByteBuffer getBuffer()
  {
    return this.buffer;
  }

  @Override
  public boolean isDirect()
  {
    return true;
  }

  @Override
  public ByteBuffer getDirectBuffer()
  {
    return this.buffer;
  }

  @Override
  public void write(int offset, byte[] data, int count)
  {
    ByteBuffer target = this.buffer.duplicate();
    target.position(offset);
    target.put(data, 0, count);
  }
}
