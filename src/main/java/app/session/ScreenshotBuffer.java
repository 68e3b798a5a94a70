package app.session;

import android.os.MemoryFile;

import com.ixnevan.corelib.logging.Logging;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * An image buffer in shared memory, so the native screenshot copy can write into it through its
 * file descriptor.
 */
public class ScreenshotBuffer extends ImageBuffer
{
  private final MemoryFile memoryFile;

  public ScreenshotBuffer(int size, int width, int height, int sourceWidth, int sourceHeight,
      int bitsPerPixel, int stride, int pixelFormat) throws IOException
  {
    super(size, width, height, sourceWidth, sourceHeight, bitsPerPixel, stride, pixelFormat);
    this.memoryFile = new MemoryFile("ScreenshotBuffer", size);
  }

  /**
   * Takes over the shared memory of a buffer of the same size with a new layout.
   */
  public ScreenshotBuffer(ScreenshotBuffer previous, int width, int height, int sourceWidth,
      int sourceHeight, int bitsPerPixel, int stride, int pixelFormat)
  {
    super(previous.getSize(), width, height, sourceWidth, sourceHeight, bitsPerPixel, stride,
        pixelFormat);
    this.memoryFile = previous.memoryFile;
  }

  @Override
  public FileDescriptor getFileDescriptor()
  {
    return MemoryFileHelper.getFileDescriptor(this.memoryFile);
  }

  @Override
  public boolean isAddressBased()
  {
    return getBufferAddress() != 0L;
  }

  @Override
  public long getBufferAddress()
  {
    return MemoryFileHelper.getAddress(this.memoryFile);
  }

  @Override
  public void write(int offset, byte[] data, int count)
  {
    try
    {
      this.memoryFile.writeBytes(data, 0, offset, count);
    }
    catch (IOException e)
    {
      Logging.d("ScreenshotBuffer", "write failed: " + e.getMessage());
    }
  }

  @Override
  public void release()
  {
    this.memoryFile.close();
  }
}
