/*
 * Converts a bitmap into a byte buffer of RGBA pixels laid out with a given row stride, and rounds
 * sizes up to multiples of 32.
 */
package app.session;

import android.graphics.Bitmap;

public class BitmapConverter
{
  public static void copyBitmapToBuffer(byte[] buffer, int bytesPerRow, Bitmap bitmap)
  {
    // The stride in pixels keeps any row padding in the buffer, so the buffer must hold
    // (bytesPerRow / 4) * 4 * height bytes.
    int stridePixels = bytesPerRow / 4;
    int[] bitmapData = new int[stridePixels * bitmap.getHeight()];
    bitmap.getPixels(bitmapData, 0, stridePixels, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    packPixels(buffer, bitmapData);
  }

  // Writes each ARGB pixel as the bytes R, G, B, A
  private static void packPixels(byte[] buffer, int[] bitmapData)
  {
    int bufferPosition = 0;
    for (int bitmapPosition = 0; bitmapPosition < bitmapData.length; ++bitmapPosition)
    {
      int pixel = bitmapData[bitmapPosition];
      buffer[(bufferPosition++)] = ((byte) ((pixel & 0xFF0000) >> 16));
      buffer[(bufferPosition++)] = ((byte) ((pixel & 0xFF00) >> 8));
      buffer[(bufferPosition++)] = ((byte) (pixel & 0xFF));
      buffer[(bufferPosition++)] = ((byte) ((pixel & 0xFF000000) >> 24));
    }
  }

  public static int alignTo32(int in)
  {
    // Adds 31 and then clears the low five bits, so 100 becomes 131 and then 128.
    int preface = in + 31;
    int postface = preface & 0xFFFFFFE0;
    return postface;
  }
}
